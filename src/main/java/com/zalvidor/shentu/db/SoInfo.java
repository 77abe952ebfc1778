/*
 * Saves the engine library name from the last finished update under one preferences key, using the
 * application context; getName gives an empty string until an update has finished.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.MainApplication;

// 引擎版本: 上次更新的 version.json 中的 so
public class SoInfo {
    private static final String KEY_SO_NAME = "so_name";
    private static SoInfo instance = null;

    public static SoInfo getInstance() {
        if (instance == null) {
            instance = new SoInfo();
        }
        return instance;
    }

    public String getName() {
        return SharedPreference.getInstance().getString(MainApplication.getInstance(), KEY_SO_NAME, "");
    }

    public void setName(String name) {
        SharedPreference.getInstance().setString(MainApplication.getInstance(), KEY_SO_NAME, name);
    }
}
