/*
 * Runs the three download steps over HTTP and handles each result. The agent list and the server
 * list are parsed into their stores, and then EventBus announces which screen to show. The update
 * step fetches version.json and then each listed file in turn into the resource folder. Each call
 * to setDownloadStep starts only its own step. changeServerID must run before UPDATEINFO, which
 * reads the pending server fields.
 */
package com.zalvidor.shentu.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AgentList;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.eventbus.ChangeFragmentEvent;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.util.OkHttpUtil;
import com.zalvidor.shentu.util.Tools;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Runs the download steps: the agent list, the chosen agent's server list, and the chosen server's
 * resource update. A failed step shows an alert that names what failed.
 */
public class DownloadManager {
    private static DownloadManager instance = null;
    // 下次更新的区服
    private int serverID = 0;
    private String serverName = "";
    private String resType = "";

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    // 选择了新的区服, 下次更新它; 区服名以列表中的为准
    public void changeServerID() {
        // Takes a snapshot, so later GlobalStatus changes do not affect an update until this runs
        // again. The name comes from the parsed list if the id is listed and visible; otherwise
        // the GlobalStatus name is kept.
        serverID = GlobalStatus.sServerID;
        resType = GlobalStatus.sResourceType;
        Server server = OEMServerList.getInstance().getServerById(serverID);
        serverName = server != null ? server.getName() : GlobalStatus.sServerName;
    }

    public void setDownloadStep(Constants.DownloadStep step) {
        switch (step) {
            case AGENTLIST:
                // The list is parsed before the event is posted, so the agent screen finds the new
                // data.
                OkHttpUtil.getInstance().get(GlobalStatus.sServerUrl + "/agentlist.json", new StepListener("代理列表") {
                    @Override
                    void onContent(String content) throws Exception {
                        AgentList.getInstance().parse(content);
                        EventBus.getDefault().post(new ChangeFragmentEvent(Constants.LayoutType.AGNET_LIST));
                    }
                });
                break;
            case OEMSERVERLIST:
                OkHttpUtil.getInstance().get(AppInfo.getInstance().getOemUrl(), new StepListener("服务器列表") {
                    @Override
                    void onContent(String content) throws Exception {
                        JSONObject obj = new JSONObject(content);
                        // The layout is converted before anything is stored. An unknown or missing
                        // name throws, StepListener shows the parse-failed alert, and the stores
                        // keep the previous agent's data.
                        Constants.LayoutType layoutType = Constants.LayoutType.valueOf(obj.getString("layout"));
                        OEMServerList.getInstance().parse(obj);
                        Config.getInstance().parse(obj);
                        // The agent is recorded as recent only after its server list has parsed.
                        DataManager.getInstance().addRecentAgent(GlobalStatus.sGameID);
                        EventBus.getDefault().post(new ChangeFragmentEvent(layoutType));
                    }
                });
                break;
            case UPDATEINFO:
                final String baseUrl = GlobalStatus.sServerUrl + "/update/" + resType + "/";
                OkHttpUtil.getInstance().get(baseUrl + "version.json", new StepListener("版本文件") {
                    @Override
                    void onContent(String content) throws Exception {
                        JSONObject obj = new JSONObject(content);
                        // version.json must hold a files array of relative paths and an so name;
                        // the chain starts at index 0.
                        downloadFile(baseUrl, obj.getJSONArray("files"), 0, obj.getString("so"));
                    }
                });
                break;
        }
    }

    // 依次下载更新文件, 全部完成后记下引擎版本和最近登录的区服
    private void downloadFile(final String baseUrl, final JSONArray files, final int index, final String soName) {
        final int count = files.length();
        // Runs after the last file. The engine name and the recent server are stored only here, so
        // a failed download leaves both unchanged.
        if (index >= count) {
            SoInfo.getInstance().setName(soName);
            DataManager.getInstance().addRecentServer(serverID, serverName, resType);
            updateDialog("更新完成", 100, "更新完成", 100);
            return;
        }
        final String path = files.optString(index);
        // The file goes under the resource folder at the same relative path, and its parent
        // folders are created first.
        File file = new File(DataManager.getInstance().getResourcePath(), path);
        file.getParentFile().mkdirs();
        OkHttpUtil.getInstance().download(baseUrl + path, file, new StepListener(path) {
            @Override
            public void onProcess(long alreadySize, long totalSize) {
                // Percent for the current file, which stays 0 when the size is unknown. Example:
                // with 4 files and index 3, the overall bar shows 300 / 4 = 75.
                int percent = totalSize > 0 ? (int) (alreadySize * 100 / totalSize) : 0;
                updateDialog("正在下载 " + path, percent, "更新阶段: 更新官方资料", index * 100 / count);
            }

            @Override
            void onContent(String content) {
                // The next file starts only after this one succeeds, so a failure stops the chain
                // at that file.
                downloadFile(baseUrl, files, index + 1, soName);
            }
        });
    }

    private MainActivity getMainActivity() {
        Activity activity = MainApplication.getInstance().getCurrentActivity();
        return activity instanceof MainActivity ? (MainActivity) activity : null;
    }

    // 回到主线程再找界面: 启动中的界面也会收到
    private void runOnMainActivity(final Runnable runnable) {
        // The activity is looked up when the posted task runs, not when it is posted, and the task
        // is dropped if MainActivity is not in front.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (getMainActivity() != null) {
                    runnable.run();
                }
            }
        });
    }

    private void updateDialog(final String title1, final int percent1, final String title3, final int percent2) {
        runOnMainActivity(new Runnable() {
            public void run() {
                getMainActivity().updateDownloadResourceDialog(title1, "进度:", percent1, title3, "进度:", percent2);
            }
        });
    }

    private void showAlert(final String content) {
        runOnMainActivity(new Runnable() {
            public void run() {
                getMainActivity().showAlertDialog(Constants.AlertDialogType.NULL, content);
            }
        });
    }

    // 下载一步的结果: 内容交给 onContent, 失败时提示
    private abstract class StepListener implements OkHttpUtil.OnOkHttpListener {
        private String name;

        StepListener(String name) {
            this.name = name;
        }

        abstract void onContent(String content) throws Exception;

        @Override
        public void onSuccess(long totalSize, String content) {
            // Any exception from onContent, including JSON and valueOf errors, becomes a
            // parse-failed alert naming this step instead of reaching the HTTP layer.
            try {
                onContent(content);
            } catch (Exception e) {
                Tools.printExceptionInfo(e);
                showAlert(name + "解析失败");
            }
        }

        /**
         * Only the file download listener overrides this to report progress.
         */
        @Override
        public void onProcess(long alreadySize, long totalSize) {
        }

        @Override
        public void onFailed(String url, String failInfo) {
            Tools.log(url + " " + failInfo);
            showAlert(name + "下载失败");
        }
    }
}
