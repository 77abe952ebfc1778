/*
 * Shows the user agreement in a dialog and records whether the user accepts it. onCreate inflates
 * the layout, looks up views and drawables by resource name through UIUtil, scales some margins to
 * the screen height and renders the agreement text from Config as HTML. Tapping the accept button
 * saves the acceptance in SharedPreference, closes the dialog and tells the current MainActivity
 * to close the protocol. Tapping the close button asks that activity for an exit confirmation
 * alert instead. onCreate does not call setDialogWindowAttr, so the window background changes only
 * when a caller invokes it.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzyotoy.base.util.ScreenUtil;
import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.ui.UIViewAutoSize;
import com.zalvidor.shentu.ui.activity.MainActivity;

public class UserProtocolDialog extends BaseDialog implements View.OnClickListener{

    public UserProtocolDialog(Context context) {
        super(context, UIUtil.getStyleId(context, "DialogNoTitle"));
    }

    /**
     * Converts a size laid out for a 720-pixel-tall screen into real pixels. For example, on a
     * 1080-pixel-tall screen 110 becomes 1080 * 110 / 720 = 165. The cast truncates toward zero,
     * and a screen height of 0 gives 0.
     */
    private int scaleSize(int defaultSize){
        return (int) (ScreenUtil.sRealPixelHeight * defaultSize / 720f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(UIUtil.getLayoutId(getContext(), "st_dialog_userprotocol_style_5"), null);
        setContentView(layout);

        RelativeLayout protocolTitleLayout = (RelativeLayout) findViewById(UIUtil.getViewId(getContext(), "RlProtocolTitle"));
        // The cast requires the view's parent in the inflated layout to be a RelativeLayout; any
        // other parent throws ClassCastException.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) protocolTitleLayout.getLayoutParams();
        titleParams.topMargin = scaleSize(110);
        protocolTitleLayout.setLayoutParams(titleParams);

        TextView title = (TextView) findViewById(UIUtil.getViewId(getContext(), "LabelProtocolTitle"));
        UIUtil.setTextSize(title, 24);
        TextView textContent = (TextView) findViewById(UIUtil.getViewId(getContext(), "TextUserAgreement"));
        // The stored protocol string is parsed as HTML markup, so its tags format the text and are
        // not shown literally.
        textContent.setText(Html.fromHtml(Config.getInstance().getUserProtocol()));
        UIUtil.setTextSize(textContent, 22);

        RelativeLayout contentLayout = (RelativeLayout) findViewById(UIUtil.getViewId(getContext(), "RLContent"));
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.topMargin = scaleSize(100);
        contentLayout.setLayoutParams(contentParams);
        UIUtil.setVisibleHeight(contentLayout, 380.0);

        RelativeLayout bottomLayout = (RelativeLayout) findViewById(UIUtil.getViewId(getContext(), "RLBottom"));
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.bottomMargin = scaleSize(60);
        bottomLayout.setLayoutParams(bottomParams);

        Button btnAgreeUserProtocol = (Button) findViewById(UIUtil.getViewId(getContext(), "BtnAcceptUserProtocol"));
        btnAgreeUserProtocol.setOnClickListener(this);
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_49"), btnAgreeUserProtocol);

        findViewById(UIUtil.getViewId(getContext(), "BtnCloseProtocol")).setOnClickListener(this);
    }

    public void setDialogWindowAttr() {
        // Replaces the window background with a drawable looked up by name.
        getWindow().setBackgroundDrawable(getBitMap(UIUtil.getDrawableId(getContext(), "st_style_5_skin_50")));
    }

    @Override
    public void onClick(View v) {
        // Resource ids come from name lookups at runtime rather than constants, so each tap
        // resolves them again before comparing.
        int id = v.getId();
        if (id == UIUtil.getViewId(getContext(), "BtnAcceptUserProtocol")){
            // The acceptance is saved before the activity check, so it is stored even when no
            // MainActivity is current.
            SharedPreference.getInstance().setAcceptUserProtocol(MainApplication.getInstance().getCurrentActivity(), true);
            dismiss();
            // A null or non-MainActivity current activity means the dialog just closes and nothing
            // else is told.
            Activity activity = MainApplication.getInstance().getCurrentActivity();
            if(activity != null) {
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.closeUserProtocol();
                }
            }
        }
        else if (id == UIUtil.getViewId(getContext(), "BtnCloseProtocol")){
            // This branch does not dismiss the dialog. It stays open behind the OK_EXIT alert, so
            // refusing is settled by that alert.
            Activity activity = MainApplication.getInstance().getCurrentActivity();
            if(activity != null) {
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.showAlertDialog(Constants.AlertDialogType.OK_EXIT, "您确定要拒绝用户协议吗? 拒绝后将直接退出客户端, 无法进入游戏哦");
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Adds nothing to the base dismiss.
        super.dismiss();
    }
}
