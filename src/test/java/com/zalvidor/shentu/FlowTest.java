/*
 * Runs whole launcher journeys against the shared server. One goes from an agent and its servers
 * through a finished update, which writes resource files and records the server as a recent login.
 * Others cover the checks before a game may start, a recent server that was merged or can no
 * longer be found, and the alert shown when the agent list cannot be fetched.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.ui.dialog.CustomAlertDialog;
import com.zalvidor.shentu.ui.fragment.STServerListStyle5CustomFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import gameserver.GameServer;

public class FlowTest extends LauncherTestBase {
    @Test
    public void agentServerAndUpdateEndInRecentLogins() throws Exception {
        startAgentList();
        openSkinList();
        clickItem((GridView) find("GvServerGroup"), 0);
        clickItem((GridView) find("GvServerGroup"), 1);
        click("BtnStartGame");
        // Starting the game leaves no fragment in the container while the update runs.
        assertNull(fragment());
        waitForUpdate();
        File map = new File(activity.getFilesDir(), "resource/base/map/0.map");
        // 16384 bytes shows that the whole map file was written out.
        assertEquals(16384, map.length());
        assertEquals("1.0.3", SoInfo.getInstance().getName());

        // 重新启动, 从最近登录的代理进入, 最近登录页的第一个是刚才的区服
        controller.pause().stop().destroy();
        startAgentList();
        // Flat position 1 of the tree opens the recently used agent, which uses the skin style.
        clickItem((ExpandableListView) find("ExpandableListViewServer"), 1);
        waitFor(() -> fragment() instanceof STServerListStyle5CustomFragment);
        click("BtnLoginList");
        GridView recent = find("GvServerGroup");
        assertEquals("龙城2区", recent.getAdapter().getItem(0));
    }

    @Test
    public void startingNeedsTheProtocolTickedAndAServer() throws Exception {
        startAgentList();
        openSkinList();
        click("BtnStartGame");
        // With no server picked, the start is refused with this toast.
        assertEquals("请先选择一个游戏版本", ShadowToast.getTextOfLatestToast());
        clickItem((GridView) find("GvServerGroup"), 0);
        ((CheckBox) find("CbUserProtocol")).setChecked(false);
        click("BtnStartGame");
        assertEquals("请勾选同意下方的服务协议, 才可进入游戏哦", ShadowToast.getTextOfLatestToast());
        // With a server picked but the protocol unticked, the start is refused again and the skin
        // screen stays.
        assertTrue(fragment() instanceof STServerListStyle5CustomFragment);
    }

    @Test
    public void recentServerNoLongerListedIsAskedAfter() throws Exception {
        // 沙城测试区 (19) 合并到沙城2区 (12): 显示测试服选中它, 再隐藏, 开始游戏时查询合区
        startAgentList();
        openSkinList();
        clickItem((GridView) find("GvServerGroup"), 1);
        // Taps go through MainActivity's dispatchTouchEvent. After the first five, grid position 2
        // holds the test server, which stays selected after the second five.
        touch(5);
        clickItem((GridView) find("GvServerGroup"), 2);
        touch(5);
        click("BtnStartGame");
        waitForUpdate();
        assertTrue(new File(activity.getFilesDir(), "resource/ext/ext.pak").exists());
        // The recent login records the merged target 12, not the test server 19.
        assertEquals("12", RecentLoginServerList.getInstance().getArrayList().get(0).get("ServerID"));

        // 测试区 (9) 查不到合并: 从最近登录中删除, 并提示
        DataManager.getInstance().addRecentServer(9, "测试区", "base");
        startAgentList();
        openSkinList();
        click("BtnLoginList");
        clickItem((GridView) find("GvServerGroup"), 0);
        click("BtnStartGame");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertTrue(dialogText("TvContent").startsWith("该区已经被合并至其他区"));
        // Server 9 has been removed, leaving only the entry recorded earlier.
        assertEquals(1, RecentLoginServerList.getInstance().getArrayList().size());
    }

    @Test
    public void failedRequestShowsAnAlert() throws Exception {
        // The server is started and then stopped at once, so its URL refuses connections and the
        // agent list request fails.
        com.sun.net.httpserver.HttpServer stopped = GameServer.start(0);
        String url = GameServer.baseUrl(stopped);
        stopped.stop(0);
        start(url);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertEquals("代理列表下载失败", dialogText("TvContent"));
    }
}
