/*
 * Lazily created singleton that owns one mutable list, changed in place by callers; DataManager
 * fills it from preferences, toggles entries and saves it.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.model.Agent;

import java.util.ArrayList;

// 我的收藏
public class FavoriteAgentList {
    private static FavoriteAgentList instance = null;
    private ArrayList<Agent> list = new ArrayList<Agent>();

    public static FavoriteAgentList getInstance() {
        if (instance == null) {
            instance = new FavoriteAgentList();
        }
        return instance;
    }

    public ArrayList<Agent> getArrayList() {
        return list;
    }
}
