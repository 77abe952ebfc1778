/*
 * Lazily created singleton whose two strings are overwritten on each parse and read back through
 * the getters.
 */
package com.zalvidor.shentu.db;

import org.json.JSONObject;

// 版权信息和用户协议, 来自OEM服务器列表
public class Config {
    private static Config instance = null;
    private String copyRight = "";
    private String userProtocol = "";

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * A missing key gives an empty string rather than an exception.
     */
    public void parse(JSONObject obj) {
        copyRight = obj.optString("copyright");
        userProtocol = obj.optString("protocol");
    }

    public String getCopyRight() {
        return copyRight;
    }

    public String getUserProtocol() {
        return userProtocol;
    }
}
