/*
 * Exercises the skin-styled single-select server screen, where one grid shows either the server
 * groups or the servers of one group, next to text views for the chosen group and server and
 * panels for edition notes and contact details. Each test starts with startAgentList and
 * openSkinList from LauncherTestBase, acts on views found by name, and checks the grid's count and
 * items, GlobalStatus.sServerID and the recent-login data. The helpers grid, tip and page read the
 * grid, a text view and one page of the group pager. showGroups swaps in a fourteen-group list
 * with a given column count.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.eventbus.ChangeFragmentEvent;
import com.zalvidor.shentu.manager.DataManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class SkinServerListTest extends LauncherTestBase {
    private GridView grid() {
        return find("GvServerGroup");
    }

    private String tip(String name) {
        return ((TextView) find(name)).getText().toString();
    }

    @Test
    public void groupsServersTipsEditionsContactAndBack() throws Exception {
        startAgentList();
        openSkinList();
        // Two groups fit on one page, so there is one page indicator.
        assertEquals(2, grid().getCount());
        assertEquals(1, ((LinearLayout) find("RLInnerIndicators")).getChildCount());
        // Tapping a group fills the same grid with that group's three servers, shows Back and
        // writes the group name to TvServerGroup.
        clickItem(grid(), 0);
        assertEquals(3, grid().getCount());
        assertEquals("龙城2区", text(grid().getChildAt(1), "TextTitle"));
        assertEquals("龙城区组", tip("TvServerGroup"));
        assertTrue(find("BtnBack").isShown());
        clickItem(grid(), 1);
        assertEquals("龙城2区", tip("TvServer"));
        assertEquals(2, GlobalStatus.sServerID);

        // Btn1 and Btn3 load different notes into the edition panel, and each is checked only by
        // its prefix.
        click("Btn1");
        assertTrue(find("RLEditionInfo").isShown());
        assertTrue(tip("TvContent").startsWith("开区公告"));
        click("Btn3");
        assertTrue(tip("TvContent").startsWith("版本二"));
        // BtnCloseEdition hides the edition panel and brings RLMainCenter back; the contact panel
        // below is closed with the same button.
        click("BtnCloseEdition");
        assertFalse(find("RLEditionInfo").isShown());
        assertTrue(find("RLMainCenter").isShown());

        click("BtnContact");
        assertTrue(find("RLContact").isShown());
        assertEquals("800012345", tip("QQContent"));
        click("BtnCloseEdition");

        // Back from a group's servers returns the grid to the two groups and hides Back again.
        click("BtnBack");
        assertEquals(2, grid().getCount());
        assertFalse(find("BtnBack").isShown());
    }

    @Test
    public void fiveTouchesOnTheServerPageToggleTestServers() throws Exception {
        startAgentList();
        openSkinList();
        // Five touches while the group grid is shown leave test servers hidden, since the group
        // still opens with three servers.
        touch(5);
        clickItem(grid(), 0);
        assertEquals(3, grid().getCount());
        // On a group's server page five touches add the test server as a fourth item, and five
        // more remove it.
        touch(5);
        assertEquals(4, grid().getCount());
        assertEquals("测试区", grid().getAdapter().getItem(3));
        touch(5);
        assertEquals(3, grid().getCount());
    }

    @Test
    public void recentLoginPageFindsTestServersWithTheFlagFlipped() throws Exception {
        startAgentList();
        // Three recent logins are stored before the screen opens, with ID 9 added last.
        DataManager.getInstance().addRecentServer(1, "龙城1区", "base");
        DataManager.getInstance().addRecentServer(101, "旧区", "base");
        DataManager.getInstance().addRecentServer(9, "测试区", "base");
        openSkinList();
        click("BtnLoginList");
        // Only two rows appear: ID 101 is left out, and test server 9 is listed although the
        // test-server flag stays off. The newest entry comes first.
        assertEquals(2, grid().getCount());
        assertEquals("测试区", grid().getAdapter().getItem(0));
        assertEquals("龙城1区", grid().getAdapter().getItem(1));
        assertFalse(OEMServerList.getInstance().getShowTestServer());
        // Tapping the test server selects ID 9 and still leaves the flag off.
        clickItem(grid(), 0);
        assertEquals(9, GlobalStatus.sServerID);
        assertEquals("测试区", tip("TvServer"));
    }

    // 两个代理各更新一次: 最近登录页只显示本列表的区服, 点到的就是显示的那个
    @Test
    public void recentLoginTapSelectsTheShownServer() throws Exception {
        startAgentList();
        openSkinList();
        // Picks server 2 in the skin list and starts it, then starts the multi list's default
        // server 21, so 21 becomes the newest recent login.
        clickItem(grid(), 0);
        clickItem(grid(), 1);
        click("BtnStartGame");
        waitForUpdate();
        openMultiList();
        click("BtnStartGame");
        waitForUpdate();
        assertEquals("21", RecentLoginServerList.getInstance().getArrayList().get(0).get("ServerID"));

        startAgentList();
        openSkinList();
        click("BtnLoginList");
        // The recent page lists only the entry from this skin list, server 2, so its one row
        // selects 2 and not the newer 21.
        assertEquals(1, grid().getCount());
        clickItem(grid(), 0);
        assertEquals(2, GlobalStatus.sServerID);
        assertEquals("龙城2区", tip("TvServer"));
    }

    // 14 个区组: 每页 12 个 (两列时 8 个), 点第二页的格子选的是第 12 个以后的区组
    private void showGroups(String columns) throws Exception {
        // Parses fourteen groups whose style 5 sets `columns`, then posts a fragment change so the
        // screen is rebuilt from that list, and waits with idle().
        OEMServerList.getInstance().parse(fourteenGroups("\"style\": {\"5\": {\"server_list_column\": \"" + columns + "\"}}, "));
        EventBus.getDefault().post(new ChangeFragmentEvent(Constants.LayoutType.SINGLE_SELECT_SERVER_SKIN));
        idle();
    }

    /**
     * Moves the pager to `index` without animation and returns the child whose left edge equals
     * the pager's scroll offset, which is the page now on screen, or null if none lines up.
     * Matching on position is needed because the pager also keeps neighbouring pages as children.
     */
    private GridView page(int index) {
        ViewPager pager = find("VpServerGroupList");
        pager.setCurrentItem(index, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return (GridView) child;
            }
        }
        return null;
    }

    @Test
    public void groupPagesSplitAndATapKeepsItsAbsoluteIndex() throws Exception {
        startAgentList();
        showGroups("3");
        // Fourteen groups at 12 per page make two pages, so there are two indicators.
        assertEquals(2, ((LinearLayout) find("RLInnerIndicators")).getChildCount());
        GridView second = page(1);
        // The second page holds groups 13 and 14, so index 1 there is the fourteenth group and not
        // the second.
        assertEquals(2, second.getCount());
        assertEquals(3, second.getNumColumns());
        clickItem(second, 1);
        assertEquals("第14区组", tip("TvServerGroup"));
        // 在区组第二页点区组按钮: 列表重建后回到第一页, 点到的是第一页的区组
        click("BtnBack");
        page(1);
        click("BtnServerGroup");
        clickItem(page(0), 0);
        assertEquals("第1区组", tip("TvServerGroup"));

        // With two columns a page holds 8, which leaves 14 − 8 = 6 groups on page 2.
        showGroups("2");
        assertEquals(6, page(1).getCount());
        assertEquals(2, page(1).getNumColumns());
    }
}
