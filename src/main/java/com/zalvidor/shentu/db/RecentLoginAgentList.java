/*
 * Lazily created singleton that owns one mutable list; DataManager refills it on load and moves
 * the chosen agent to index 0, saving after each change.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.model.Agent;

import java.util.ArrayList;

// 最近登录的代理, 最新的在前
public class RecentLoginAgentList {
    private static RecentLoginAgentList instance = null;
    private ArrayList<Agent> list = new ArrayList<Agent>();

    public static RecentLoginAgentList getInstance() {
        if (instance == null) {
            instance = new RecentLoginAgentList();
        }
        return instance;
    }

    public ArrayList<Agent> getArrayList() {
        return list;
    }
}
