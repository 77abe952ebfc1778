/*
 * Static fields, read and written from anywhere, that hold the current game, server group, server
 * and request base URL.
 */
package com.zalvidor.shentu.constants;

public class GlobalStatus {
    public static String WechatAPPID = "";
    public static boolean isWXMiniProgram = false;

    // 选择的区服
    public static int sServerID = 0;
    public static String sServerName = "";
    public static String sResourceType = "";

    // 选择的代理(游戏版本)及区组
    public static String sGameID = "";
    public static String sGroupAppID = "";

    public static boolean sEnterGame = false;

    // 所有请求的服务器地址; 运行和测试时指向本机
    public static String sServerUrl = System.getProperty("shentu.server", "http://api.gameserver.example");
}
