/*
 * Thin wrapper over one private SharedPreferences file: a boolean for accepting the user
 * agreement, plus plain strings, which DataManager and SoInfo use to store JSON arrays and the
 * engine name.
 */
package com.zalvidor.shentu.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

// 唯一的配置文件: 用户协议, 收藏和最近登录的列表, 引擎版本
public class SharedPreference {
    private static final String FILE_NAME = "shentu_launcher";
    private static final String KEY_ACCEPT_USER_PROTOCOL = "accept_user_protocol";
    private static SharedPreference instance = null;

    public static SharedPreference getInstance() {
        if (instance == null) {
            instance = new SharedPreference();
        }
        return instance;
    }

    private SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getAcceptUserProtocol(Activity activity) {
        return get(activity).getBoolean(KEY_ACCEPT_USER_PROTOCOL, false);
    }

    /**
     * apply writes to disk in the background, but later reads see the new value at once.
     */
    public void setAcceptUserProtocol(Activity activity, boolean accept) {
        get(activity).edit().putBoolean(KEY_ACCEPT_USER_PROTOCOL, accept).apply();
    }

    /**
     * Returns defValue when the key was never written.
     */
    public String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public void setString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
