/*
 * Drives the agent-list screen against the shared server. It covers what the screen shows on
 * start, how picking a group filters the agents, and starring an agent so it joins the favourites
 * group. It checks that starring survives a new activity until the agent is starred again. It also
 * checks which server-list screen opens from an agent row or from the tree, and that the chosen
 * agent becomes the first recent login.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;

import com.zalvidor.shentu.db.FavoriteAgentList;
import com.zalvidor.shentu.db.RecentLoginAgentList;
import com.zalvidor.shentu.ui.fragment.STServerListMultiFragment;
import com.zalvidor.shentu.ui.fragment.STServerListStyle1Fragment;

import org.junit.Test;

public class AgentListTest extends LauncherTestBase {
    private ListView agents() {
        // The right-hand list, which holds the agent rows of the current group.
        return find("ListViewRight");
    }

    private ExpandableListView tree() {
        return find("ExpandableListViewServer");
    }

    private void star(int row) {
        // row is a child index among the visible rows, not an adapter position.
        agents().getChildAt(row).findViewById(UIUtil.getViewId(activity, "ImageStar")).performClick();
        idle();
    }

    @Test
    public void startShowsGroupsAgentsTreeAndVersions() throws Exception {
        startAgentList();
        ListView groups = find("ListViewCenter");
        assertEquals(7, groups.getCount());
        assertEquals("火爆开区", text(groups.getChildAt(0), "TextTitle"));
        // Before any group is clicked, the agent list already holds three rows.
        assertEquals(3, agents().getCount());
        View first = agents().getChildAt(0);
        assertEquals("龙城一区", text(first, "TextTitle"));
        assertEquals("12-01 10:00", text(first, "TextTime"));
        assertEquals("经典复古, 长久耐玩", text(first, "TextDesc"));
        for (int i = 0; i < 3; i++) {
            // 热门和新区有标记, 第三个没有
            assertEquals(i < 2, agents().getChildAt(i).findViewById(UIUtil.getViewId(activity, "ImageHot")).isShown());
        }
        assertEquals(2, tree().getExpandableListAdapter().getGroupCount());
        assertEquals("我的收藏", tree().getExpandableListAdapter().getGroup(1));
        assertEquals("App v1.0.0", ((TextView) find("LabelAppVersion")).getText().toString());
        assertEquals("Nav v", ((TextView) find("LabelSoVersion")).getText().toString());

        // 从后台回来: 代理列表仍在
        controller.pause().stop().restart().resume();
        idle();
        assertEquals(3, agents().getCount());
    }

    @Test
    public void pickingAGroupShowsItsAgents() throws Exception {
        startAgentList();
        clickItem((ListView) find("ListViewCenter"), 2);
        assertEquals(2, agents().getCount());
        assertEquals("传奇二区", text(agents().getChildAt(1), "TextTitle"));
        clickItem((ListView) find("ListViewCenter"), 4);
        // Group 4 has no agents, so the list empties instead of keeping the previous group's rows.
        assertEquals(0, agents().getCount());
    }

    @Test
    public void starredAgentStaysAfterRestartUntilStarredAgain() throws Exception {
        startAgentList();
        star(1);
        // Starring row 1 makes that agent child 0 of tree group 1.
        assertEquals("龙城二区", tree().getExpandableListAdapter().getChild(1, 0));

        // A new activity must read the favourite back from storage, and the test checks it by
        // agent ID 1002.
        startAgentList();
        assertEquals("1002", FavoriteAgentList.getInstance().getArrayList().get(0).getID());
        assertEquals("龙城二区", tree().getExpandableListAdapter().getChild(1, 0));
        // Starring the same row again removes it. The next start confirms that the removal was
        // stored as well.
        star(1);
        assertEquals(0, tree().getExpandableListAdapter().getChildrenCount(1));

        startAgentList();
        assertEquals(0, FavoriteAgentList.getInstance().getArrayList().size());
    }

    @Test
    public void pickingAnAgentOpensTheScreenItsListNames() throws Exception {
        startAgentList();
        // Row 2 of the default group opens style 1 and records agent 1003 first in recent logins.
        clickItem(agents(), 2);
        waitFor(() -> fragment() instanceof STServerListStyle1Fragment);
        assertEquals("1003", RecentLoginAgentList.getInstance().getArrayList().get(0).getID());

        // 从我的收藏进入: 多区服列表
        startAgentList();
        star(1);
        // Position 3 is a flat index over the tree's group headers and expanded children, reached
        // after row 1 was starred.
        clickItem(tree(), 3);
        // This is an exact class check, because the style fragments extend
        // STServerListMultiFragment and instanceof would also accept them.
        waitFor(() -> fragment() != null && fragment().getClass() == STServerListMultiFragment.class);
        assertEquals("1002", RecentLoginAgentList.getInstance().getArrayList().get(0).getID());
    }
}
