/*
 * Keeps the three list singletons and their stored JSON arrays in step. loadData must run before
 * the lists are read or changed, because every change writes the whole in-memory list over the
 * stored one. Agents are matched by id string and servers by ServerID. Favourites toggle in place,
 * while recent agents and servers move the latest entry to the front. The resource folder comes
 * from the resource type in GlobalStatus.
 */
package com.zalvidor.shentu.manager;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AgentList;
import com.zalvidor.shentu.db.FavoriteAgentList;
import com.zalvidor.shentu.db.RecentLoginAgentList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.model.Agent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the favourite agents, the recent agents and the recent servers in the preferences, and
 * the folder of the chosen server's resources.
 */
public class DataManager {
    private static final String KEY_FAVORITE_AGENTS = "favorite_agents";
    private static final String KEY_RECENT_AGENTS = "recent_agents";
    private static final String KEY_RECENT_SERVERS = "recent_servers";
    private static DataManager instance = null;
    private File resourcePath = null;

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    // 读取保存的收藏, 最近登录的代理和区服
    public void loadData() {
        // Each load clears the target list first, so calling loadData again replaces the entries
        // rather than appending to them.
        loadAgents(KEY_FAVORITE_AGENTS, FavoriteAgentList.getInstance().getArrayList());
        loadAgents(KEY_RECENT_AGENTS, RecentLoginAgentList.getInstance().getArrayList());
        ArrayList<Map<String, String>> servers = RecentLoginServerList.getInstance().getArrayList();
        servers.clear();
        // read returns an empty array when the key is missing or holds invalid JSON, so a first
        // run loads nothing.
        JSONArray array = read(KEY_RECENT_SERVERS);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            Map<String, String> server = new HashMap<String, String>();
            // Every stored key is copied back as a string, so the maps return with the keys
            // addRecentServer wrote.
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                server.put(key, obj.optString(key));
            }
            servers.add(server);
        }
    }

    // 收藏或取消收藏第 group 组的第 index 个代理
    public void updateFavoriteAgentList(int group, int index) {
        // group and index point into AgentList as last parsed. An unknown group gives null and an
        // out-of-range index does nothing, and nothing is saved in either case.
        ArrayList<Agent> agents = AgentList.getInstance().getArrayList(group);
        if (agents == null || index < 0 || index >= agents.size()) {
            return;
        }
        Agent agent = agents.get(index);
        ArrayList<Agent> favorites = FavoriteAgentList.getInstance().getArrayList();
        // Matches by id because favourites loaded from preferences are different Agent objects.
        // Example: with [a, b], tapping b gives [a], and tapping c then gives [a, c].
        int i = indexOf(favorites, agent.getID());
        if (i >= 0) {
            favorites.remove(i);
        } else {
            favorites.add(agent);
        }
        saveAgents(KEY_FAVORITE_AGENTS, favorites);
    }

    // 选择的代理放到最近登录的第一位; 先在当前代理组找, 再在收藏和最近登录里找
    public void addRecentAgent(String id) {
        ArrayList<Agent> recents = RecentLoginAgentList.getInstance().getArrayList();
        // Looks in the group last clicked, then in favourites, then in recents. If no list has the
        // id, the recent list is left unchanged.
        Agent agent = find(AgentList.getInstance().getArrayList(AgentList.getInstance().curGroupIndex), id);
        if (agent == null) {
            agent = find(FavoriteAgentList.getInstance().getArrayList(), id);
        }
        if (agent == null) {
            agent = find(recents, id);
        }
        if (agent == null) {
            return;
        }
        // The old copy is removed before the insert, so recents [x, y, z] with y chosen become [y,
        // x, z].
        int i = indexOf(recents, id);
        if (i >= 0) {
            recents.remove(i);
        }
        recents.add(0, agent);
        saveAgents(KEY_RECENT_AGENTS, recents);
    }

    // 更新完成的区服放到最近登录的第一位
    public void addRecentServer(int serverID, String serverName, String resType) {
        ArrayList<Map<String, String>> servers = RecentLoginServerList.getInstance().getArrayList();
        // Every entry with this ServerID is removed first; the new entry then goes to index 0,
        // with the ID stored as a decimal string.
        removeServer(servers, serverID);
        Map<String, String> server = new HashMap<String, String>();
        server.put("ServerID", String.valueOf(serverID));
        server.put("ServerName", serverName);
        server.put("Res", resType);
        servers.add(0, server);
        saveRecentServers(servers);
    }

    // 从最近登录中删除当前区服
    public void deleteRecentServer() {
        ArrayList<Map<String, String>> servers = RecentLoginServerList.getInstance().getArrayList();
        // Uses the server chosen in GlobalStatus, not the one DownloadManager is waiting to
        // update.
        removeServer(servers, GlobalStatus.sServerID);
        saveRecentServers(servers);
    }

    public void initResourcePath() {
        // Resolves to resource/<type> under the app's files folder, so sResourceType must be set
        // first; getResourcePath returns null until this runs.
        resourcePath = new File(MainApplication.getInstance().getFilesDir(), "resource/" + GlobalStatus.sResourceType);
    }

    public File getResourcePath() {
        return resourcePath;
    }

    private int indexOf(ArrayList<Agent> agents, String id) {
        for (int i = 0; i < agents.size(); i++) {
            if (agents.get(i).getID().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private Agent find(ArrayList<Agent> agents, String id) {
        // A null list, such as AgentList's result for an unknown group, counts as not found.
        int i = agents == null ? -1 : indexOf(agents, id);
        return i < 0 ? null : agents.get(i);
    }

    private void removeServer(ArrayList<Map<String, String>> servers, int serverID) {
        // Walks backwards so that removing an item does not shift the indexes still to be visited.
        for (int i = servers.size() - 1; i >= 0; i--) {
            // Compares strings because loaded maps hold every value as a string.
            if (String.valueOf(serverID).equals(servers.get(i).get("ServerID"))) {
                servers.remove(i);
            }
        }
    }

    private JSONArray read(String key) {
        try {
            return new JSONArray(SharedPreference.getInstance().getString(MainApplication.getInstance(), key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void loadAgents(String key, ArrayList<Agent> agents) {
        agents.clear();
        JSONArray array = read(key);
        for (int i = 0; i < array.length(); i++) {
            agents.add(new Agent(array.optJSONObject(i)));
        }
    }

    private void saveAgents(String key, ArrayList<Agent> agents) {
        JSONArray array = new JSONArray();
        for (Agent agent : agents) {
            array.put(agent.toJSON());
        }
        SharedPreference.getInstance().setString(MainApplication.getInstance(), key, array.toString());
    }

    private void saveRecentServers(ArrayList<Map<String, String>> servers) {
        JSONArray array = new JSONArray();
        for (Map<String, String> server : servers) {
            array.put(new JSONObject(server));
        }
        SharedPreference.getInstance().setString(MainApplication.getInstance(), KEY_RECENT_SERVERS, array.toString());
    }
}
