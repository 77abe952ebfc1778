/*
 * Enums shared by the launcher: screen layout types, alert kinds and download steps.
 */
package com.zalvidor.shentu.constants;

public class Constants {
    // 界面类型: OEM服务器列表的 "layout" 字段给出
    public enum LayoutType {
        /**
         * DownloadManager converts the server's layout string with valueOf, so a name must match a
         * constant exactly.
         */
        NO, AGNET_LIST, MULTI_SERVER_LIST, SINGLE_SELECT_SERVER, SINGLE_SELECT_SERVER2,
        SINGLE_SELECT_SERVER3, SINGLE_SELECT_SERVER5, SINGLE_SELECT_SERVER6, SINGLE_SELECT_SERVER_SKIN
    }

    public enum AlertDialogType {
        NULL, OK_EXIT
    }

    // 下载步骤: 代理列表, OEM服务器列表, 更新资源
    public enum DownloadStep {
        AGENTLIST, OEMSERVERLIST, UPDATEINFO
    }
}
