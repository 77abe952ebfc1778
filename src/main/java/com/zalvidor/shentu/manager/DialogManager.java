/*
 * Acts on alert button taps by alert type: OK on OK_EXIT finishes the front activity, and other
 * cases do nothing.
 */
package com.zalvidor.shentu.manager;

import android.app.Activity;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;

// 提示框按钮的处理
public class DialogManager {
    private static DialogManager instance = null;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void clickAlertDialogOK(Constants.AlertDialogType alertType) {
        if (alertType == Constants.AlertDialogType.OK_EXIT) {
            // 退出客户端
            Activity activity = MainApplication.getInstance().getCurrentActivity();
            // No activity is recorded between a pause and the next resume, so in that gap nothing
            // is finished.
            if (activity != null) {
                activity.finish();
            }
        }
    }

    // 提示框已自行隐藏, 没有其他要做的
    public void clickAlertDialogCancel(Constants.AlertDialogType alertType) {
    }
}
