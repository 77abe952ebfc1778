/*
 * Base fragment for screens hosted by MainActivity, with empty initView and updateUI hooks for
 * subclasses and shared helpers. getAfterMergeServerID asks the server which server
 * GlobalStatus.sServerID was merged into. When state is "1" it replaces the ID, tells
 * DownloadManager and starts the resource download. Any other state, any parse error or a network
 * failure drops the recent server entry and shows an alert. startDownloadResource marks that the
 * game is being entered, sets the download step, posts a ChangeFragmentEvent with layout NO and
 * opens the progress dialog. The result handlers post their UI work through runOnUiThread, so they
 * do not depend on which thread the callback uses.
 */
package com.zalvidor.shentu.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hzyotoy.base.util.ScreenUtil;
import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.eventbus.ChangeFragmentEvent;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.util.OkHttpUtil;
import com.zalvidor.shentu.util.Tools;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;

public class STBaseFragment extends Fragment {
    protected MainActivity activity;
    protected long touchTime;
    protected int touchCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MainActivity.
        activity = (MainActivity) context;
    }

    public void initView() {

    }

    public void updateUI() {

    }

    protected void getAfterMergeServerID() {
        // The current server ID is sent as a query parameter to the gameserverapi endpoint under
        // the current server URL.
        String url = GlobalStatus.sServerUrl + "/gameserverapi.do?mod=gameserverapi&act=getmergetoserverid&GameServerID=" + GlobalStatus.sServerID;
        OkHttpUtil.getInstance().get(url, new OkHttpUtil.OnOkHttpListener() {
            @Override
            public void onSuccess(long totalSize, String content) {
                try {
                    JSONTokener jsonParser = new JSONTokener(content);
                    JSONObject obj = (JSONObject) jsonParser.nextValue();
                    // If the content is not a JSON object, a key is missing or the ID is not
                    // numeric, an exception is thrown and the catch below treats it as a failure.
                    if (obj.getString("state").equals("1")) {
                        String afterMergedID = obj.getString("mergetoserverid");
                        if (afterMergedID != null) {
                            GlobalStatus.sServerID = Integer.parseInt(afterMergedID);
                            // Runs after the assignment, so any read of sServerID inside it sees
                            // the merged ID.
                            DownloadManager.getInstance().changeServerID();
                            startDownloadResource();
                        }
                    } else {
                        Tools.log("get merged server id failure");
                        getMergedServerIDFailure();
                    }
                }
                catch (Exception e)
                {
                    Tools.printExceptionInfo(e);
                    getMergedServerIDFailure();
                }
            }

            @Override
            public void onProcess(long alreadySize, long totalSize) {

            }

            @Override
            public void onFailed(String url, String failInfo) {
                getMergedServerIDFailure();
            }
        });
    }

    protected void getMergedServerIDFailure() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The stored recent server no longer exists as given, so it is removed before
                    // the user is asked to pick another from the list.
                    DataManager.getInstance().deleteRecentServer();
                    if (activity != null) {
                        activity.showAlertDialog(Constants.AlertDialogType.NULL, "该区已经被合并至其他区, 请在右侧服务器列表重新选区");
                    }
                }
            });
        }
    }

    protected void startDownloadResource(){
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag and UPDATEINFO step are set before the dialog opens, and the dialog
                    // starts both progress bars at 0.
                    GlobalStatus.sEnterGame = true;

                    // ready to download resource
                    DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.UPDATEINFO);

                    if (activity != null) {
                        EventBus.getDefault().post(new ChangeFragmentEvent(Constants.LayoutType.NO));
                        activity.showDownloadResourceDialog();
                        activity.updateDownloadResourceDialog("正在下载版本文件", "进度:", 0, "更新阶段: 更新官方资料", "进度:", 0);
                    }
                }
            });
        }
    }

    protected void showScrollBarImage(ImageView iv, int itemHeightDp, int sumNum)
    {
        // Counts how many items fit in the view's measured height, rounding up. For example, a
        // 500-pixel view with 40 dp items at density 2 (80 pixels) fits ceil(6.25) = 7. A total of
        // 6 items hides the bar, and 7 shows it.
        int oneItemHeightPx = ScreenUtil.dp2px(getContext(), itemHeightDp);
        int showItems = (int)Math.ceil((double)iv.getMeasuredHeight() / oneItemHeightPx);
        // Before layout the measured height is 0, so showItems is 0 and the bar is always shown.
        if (sumNum < showItems) {
            iv.setVisibility(View.INVISIBLE);
        }
        else
        {
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void closeUserProtocol() { }

    public void setCopyRight() {
        TextView tv = activity.findViewById(UIUtil.getViewId(getContext(), "TvCopyRight"));
        if(tv != null) {
            tv.setText(Config.getInstance().getCopyRight());
        }
    }

}
