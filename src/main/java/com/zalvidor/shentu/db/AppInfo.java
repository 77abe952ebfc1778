/*
 * Singleton that holds the app's version name and the chosen agent's server list URL, which
 * DownloadManager fetches in the OEMSERVERLIST step.
 */
package com.zalvidor.shentu.db;

import android.content.pm.PackageManager;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.util.Tools;

public class AppInfo {
    private static AppInfo instance = null;
    // 选择的代理的OEM服务器列表地址
    private String oemUrl = "";

    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public String getVersionName() {
        MainApplication app = MainApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Tools.printExceptionInfo(e);
            return "";
        }
    }

    public String getOemUrl() {
        return oemUrl;
    }

    public void setOemUrl(String url) {
        oemUrl = url;
    }
}
