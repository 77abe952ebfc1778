/*
 * One server group from the server list: name, app id, notice, edition texts and its servers, all
 * read once in the constructor.
 */
package com.zalvidor.shentu.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ServerGroup {
    private String name;
    private String appID;
    private String notice;
    // 四个版本介绍
    private JSONArray editions;
    private ArrayList<Server> servers = new ArrayList<Server>();

    public ServerGroup(JSONObject obj) {
        name = obj.optString("name");
        appID = obj.optString("appid");
        notice = obj.optString("notice");
        editions = obj.optJSONArray("editions");
        // A missing editions array becomes an empty one, so getEditionContent returns an empty
        // string for any index instead of failing.
        if (editions == null) {
            editions = new JSONArray();
        }
        JSONArray list = obj.optJSONArray("servers");
        for (int i = 0; list != null && i < list.length(); i++) {
            servers.add(new Server(list.optJSONObject(i)));
        }
    }

    public String getName() {
        return name;
    }

    public String getAppID() {
        return appID;
    }

    public String getNotice() {
        return notice;
    }

    public String getEditionContent(int index) {
        return editions.optString(index);
    }

    public ArrayList<Server> getServers() {
        return servers;
    }
}
