package com.zalvidor.shentu.db;

import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen agent's server list. Test servers are listed and found only while they are shown.
 */
public class OEMServerList {
    private static OEMServerList instance = null;
    private String layout = "";
    private JSONObject info = new JSONObject();
    private JSONObject style = new JSONObject();
    private ArrayList<ServerGroup> serverGroups = new ArrayList<ServerGroup>();
    private boolean showTestServer = false;

    public static OEMServerList getInstance() {
        if (instance == null) {
            instance = new OEMServerList();
        }
        return instance;
    }

    /**
     * Missing "info" or "style" becomes an empty object, so lookups give "" or null instead of
     * failing; missing "groups" gives no groups.
     */
    public void parse(JSONObject obj) {
        layout = obj.optString("layout");
        info = obj.optJSONObject("info");
        if (info == null) {
            info = new JSONObject();
        }
        style = obj.optJSONObject("style");
        if (style == null) {
            style = new JSONObject();
        }
        ArrayList<ServerGroup> groups = new ArrayList<ServerGroup>();
        JSONArray list = obj.optJSONArray("groups");
        for (int i = 0; list != null && i < list.length(); i++) {
            groups.add(new ServerGroup(list.optJSONObject(i)));
        }
        // Swapped in only after all groups are built.
        serverGroups = groups;
    }

    // 界面类型的名字
    public String getLayout() {
        return layout;
    }

    public ArrayList<ServerGroup> getServerGroups() {
        return serverGroups;
    }

    /**
     * Returns a new list on each call, or null for an index outside the groups. Hidden test
     * servers are left out.
     */
    public List<Server> getServerListByGroupIndex(int index) {
        if (index < 0 || index >= serverGroups.size()) {
            return null;
        }
        List<Server> servers = new ArrayList<Server>();
        for (Server server : serverGroups.get(index).getServers()) {
            if (showTestServer || !server.isTest()) {
                servers.add(server);
            }
        }
        return servers;
    }

    /**
     * First match in group order; a test server is not found while hidden; null when nothing
     * matches. The index is always in range, so the inner list is never null.
     */
    public Server getServerById(int id) {
        for (int i = 0; i < serverGroups.size(); i++) {
            for (Server server : getServerListByGroupIndex(i)) {
                if (server.getAreaId() == id) {
                    return server;
                }
            }
        }
        return null;
    }

    // 客服信息: qq, wx, mainurl
    public String getMapInfo(String key) {
        // Gives "" for a missing key.
        return info.optString(key);
    }

    /**
     * Returns null when the style or the key is missing, so that absence can be told from an empty
     * value.
     */
    public String getGroupStyleData(String styleName, String key) {
        JSONObject data = style.optJSONObject(styleName);
        if (data == null || !data.has(key)) {
            return null;
        }
        return data.optString(key);
    }

    public boolean getShowTestServer() {
        return showTestServer;
    }

    /**
     * Takes effect on later lookups only; lists already returned are not updated.
     */
    public void setShowTestServer(boolean show) {
        showTestServer = show;
    }
}
