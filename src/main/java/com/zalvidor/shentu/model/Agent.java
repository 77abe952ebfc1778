package com.zalvidor.shentu.model;

import org.json.JSONObject;

/**
 * One game version of the agent list; kept as the JSON it came in, so that it saves as it was.
 */
public class Agent {
    /**
     * Missing fields read as "" or false.
     */
    private JSONObject json;

    public Agent(JSONObject json) {
        this.json = json;
    }

    public String getID() {
        return json.optString("id");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getDesc() {
        return json.optString("desc");
    }

    public String getStartTime() {
        return json.optString("starttime");
    }

    public String getOemUrl() {
        return json.optString("oemurl");
    }

    public boolean getIsNew() {
        return json.optBoolean("new");
    }

    public boolean getIsHot() {
        return json.optBoolean("hot");
    }

    /**
     * Returns the stored object itself, so changes to it change this agent.
     */
    public JSONObject toJSON() {
        return json;
    }
}
