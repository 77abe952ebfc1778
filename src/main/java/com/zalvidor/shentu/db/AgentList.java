/*
 * Holds the agent groups as a list of lists in a lazily created singleton. DownloadManager feeds
 * it the downloaded JSON, and DataManager reads groups by index to find agents for favourites and
 * recent logins.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.model.Agent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The agent list, in the seven groups that the agent screen titles, in their order.
 */
public class AgentList {
    private static AgentList instance = null;
    private ArrayList<ArrayList<Agent>> groups = new ArrayList<ArrayList<Agent>>();
    // 当前点击的代理组索引
    public int curGroupIndex = 0;

    public static AgentList getInstance() {
        if (instance == null) {
            instance = new AgentList();
        }
        return instance;
    }

    /**
     * Expects an object whose groups value is an array of arrays of agents. The new groups are
     * built in full before they are swapped in, so a JSONException partway through leaves the
     * previous list in place.
     */
    public void parse(String content) throws JSONException {
        JSONArray list = new JSONObject(content).getJSONArray("groups");
        ArrayList<ArrayList<Agent>> parsed = new ArrayList<ArrayList<Agent>>();
        for (int i = 0; i < list.length(); i++) {
            JSONArray group = list.getJSONArray(i);
            ArrayList<Agent> agents = new ArrayList<Agent>();
            for (int j = 0; j < group.length(); j++) {
                agents.add(new Agent(group.getJSONObject(j)));
            }
            parsed.add(agents);
        }
        groups = parsed;
    }

    public ArrayList<Agent> getArrayList(int group) {
        if (group < 0 || group >= groups.size()) {
            return null;
        }
        return groups.get(group);
    }
}
