/*
 * Drives the multi-column server screen, with groups in ListViewLeft and servers in
 * ListViewCenter, and checks what each choice writes to GlobalStatus and to the recent-login list.
 * Each test starts from openMultiList in LauncherTestBase, so the expected counts and IDs rest on
 * the server list data behind that call. The helpers tapGroup and servers reach both lists by view
 * name.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.ui.fragment.STAgentListStyleFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class ServerListTest extends LauncherTestBase {
    /**
     * Clicks the same group row `times` times with no pause, which is the burst the quick-tap
     * toggle counts.
     */
    private void tapGroup(int group, int times) {
        for (int i = 0; i < times; i++) {
            clickItem((ListView) find("ListViewLeft"), group);
        }
    }

    private int servers() {
        return ((ListView) find("ListViewCenter")).getCount();
    }

    @Test
    public void groupsServersChoiceBackContactAndProtocol() throws Exception {
        openMultiList();
        assertEquals(2, ((ListView) find("ListViewLeft")).getCount());
        assertEquals(2, servers());
        // Opening the list already selects the first server of the first group, so its ID is set
        // before any click.
        assertEquals(21, GlobalStatus.sServerID);
        clickItem((ListView) find("ListViewCenter"), 1);
        assertEquals(22, GlobalStatus.sServerID);
        assertEquals("ext", GlobalStatus.sResourceType);
        tapGroup(1, 1);
        assertEquals("新2区", text(((ListView) find("ListViewCenter")).getChildAt(1), "TextTitle"));
        assertEquals(31, GlobalStatus.sServerID);
        click("BtnStartGame");
        // The recent list is polled until it holds a single entry, the server just started, and a
        // pack under resource/ext is then expected among the app's files.
        waitFor(() -> RecentLoginServerList.getInstance().getArrayList().size() == 1);
        assertEquals("新1区", RecentLoginServerList.getInstance().getArrayList().get(0).get("ServerName"));
        assertTrue(new File(activity.getFilesDir(), "resource/ext/ext.pak").exists());

        openMultiList();
        click("BtnContact");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ServiceCenterDialog);
        click("LabelUserProtocol3");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserProtocolDialog);

        // Back swaps to the agent list fragment; the check waits for that instead of asserting at
        // once.
        click("BtnBack");
        waitFor(() -> fragment() instanceof STAgentListStyleFragment);
    }

    @Test
    public void fiveQuickTapsOnTheFirstGroupToggleTestServers() throws Exception {
        openMultiList();
        // Five quick taps on group 0 show test servers, adding a third server to that group.
        tapGroup(0, 5);
        assertEquals(3, servers());
        assertEquals("互通测试区", text(((ListView) find("ListViewCenter")).getChildAt(2), "TextTitle"));

        // 慢了一拍: 重新数
        tapGroup(0, 4);
        Thread.sleep(1100);
        tapGroup(0, 1);
        // Still three, because the tap after the pause started a new count instead of completing
        // five.
        assertEquals(3, servers());
        // Five taps with no pause do complete a count and hide the test server again.
        tapGroup(0, 5);
        assertEquals(2, servers());

        tapGroup(0, 5);
        // The five taps just above turned test servers on again, and leaving with Back turns the
        // shared flag off.
        click("BtnBack");
        assertFalse(OEMServerList.getInstance().getShowTestServer());
    }
}
