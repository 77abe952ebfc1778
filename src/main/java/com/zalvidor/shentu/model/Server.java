/*
 * Immutable server entry read from one JSON object, where missing fields give 0, empty or false.
 * OEMServerList matches servers by id and hides test servers unless they are shown.
 */
package com.zalvidor.shentu.model;

import org.json.JSONObject;

public class Server {
    private int areaId;
    private String name;
    private String resType;
    private boolean test;

    public Server(JSONObject obj) {
        areaId = obj.optInt("id");
        name = obj.optString("name");
        resType = obj.optString("res");
        test = obj.optBoolean("test");
    }

    public int getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    public String getResType() {
        return resType;
    }

    public boolean isTest() {
        return test;
    }
}
