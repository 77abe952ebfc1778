/*
 * Lazily created singleton that owns one mutable list of string maps; DataManager rebuilds it on
 * load, inserts at index 0 after an update and removes entries by ServerID.
 */
package com.zalvidor.shentu.db;

import java.util.ArrayList;
import java.util.Map;

// 最近登录的区服, 最新的在前; 每项的键为 ServerID, ServerName, Res
public class RecentLoginServerList {
    private static RecentLoginServerList instance = null;
    private ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();

    public static RecentLoginServerList getInstance() {
        if (instance == null) {
            instance = new RecentLoginServerList();
        }
        return instance;
    }

    public ArrayList<Map<String, String>> getArrayList() {
        return list;
    }
}
