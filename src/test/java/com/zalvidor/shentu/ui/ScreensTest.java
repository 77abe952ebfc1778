package com.zalvidor.shentu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.LauncherTestBase;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.eventbus.ChangeFragmentEvent;
import com.zalvidor.shentu.ui.adapter.AgentGroupListAdapter;
import com.zalvidor.shentu.ui.adapter.AgentListAdapter;
import com.zalvidor.shentu.ui.adapter.CommonGridViewAdapter;
import com.zalvidor.shentu.ui.adapter.LoginListAdapter;
import com.zalvidor.shentu.ui.adapter.RecentLoginListAdapter;
import com.zalvidor.shentu.ui.adapter.ServerGroupList2Adapter;
import com.zalvidor.shentu.ui.adapter.ServerGroupListAdapter;
import com.zalvidor.shentu.ui.adapter.ServerList2Adapter;
import com.zalvidor.shentu.ui.adapter.ServerListAdapter;
import com.zalvidor.shentu.ui.dialog.BaseDialog;
import com.zalvidor.shentu.ui.dialog.CustomAlertDialog;
import com.zalvidor.shentu.ui.dialog.DownloadApkDialog;
import com.zalvidor.shentu.ui.dialog.DownloadDialog;
import com.zalvidor.shentu.ui.dialog.LoadingDialog;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.ui.fragment.STFragmentFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;

import java.io.FileOutputStream;
import java.util.Arrays;

public class ScreensTest extends LauncherTestBase {
    private JSONObject skinList() throws Exception {
        return fourteenGroups("\"layout\": \"SINGLE_SELECT_SERVER_SKIN\", \"copyright\": \"版权所有\", ");
    }

    private void show(Constants.LayoutType type) {
        EventBus.getDefault().post(new ChangeFragmentEvent(type));
        idle();
    }

    @Test
    public void everyFragmentDialogAndRowOpens() throws Exception {
        startAgentList();
        OEMServerList.getInstance().parse(skinList());
        int container = UIUtil.getViewId(activity, "FragmentContainer");
        for (Constants.LayoutType type : Constants.LayoutType.values()) {
            show(type);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(container);
            // LayoutType.NO leaves the container empty. Every other type must show a resumed,
            // visible fragment of the same class that the factory creates for that type.
            if (type == Constants.LayoutType.NO) {
                assertNull(shown);
            } else {
                assertEquals(STFragmentFactory.getInstance().create(type).getClass(), shown.getClass());
                assertTrue(shown.isResumed() && shown.getView().isShown());
            }
        }

        BaseDialog[] dialogs = {new CustomAlertDialog(activity), new DownloadDialog(activity), new DownloadApkDialog(activity),
                new LoadingDialog(activity), new ServiceCenterDialog(activity), new UserProtocolDialog(activity)};
        for (BaseDialog dialog : dialogs) {
            dialog.show();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }

        // 每种行都能生成, 选中的行与其他行看得出不同
        AgentGroupListAdapter agentGroups = new AgentGroupListAdapter(activity);
        agentGroups.setSelectItem(0);
        AgentListAdapter agents = new AgentListAdapter(activity);
        // The two agent rows take opposite values for each flag, so each optional mark is drawn in
        // one of the two rows.
        agents.addItem("一区", "12-01 10:00", "经典", true, false, true);
        agents.addItem("二区", "12-02 10:00", "新服", false, true, false);
        agents.setSelectItem(0);
        LoginListAdapter logins = new LoginListAdapter(activity);
        ServerGroupListAdapter serverGroups = new ServerGroupListAdapter(activity);
        ServerGroupList2Adapter serverGroups2 = new ServerGroupList2Adapter(activity);
        ServerListAdapter servers = new ServerListAdapter(activity);
        CommonGridViewAdapter grid = new CommonGridViewAdapter(activity, UIUtil.getDrawableId(activity, "st_style_5_skin_01"),
                UIUtil.getDrawableId(activity, "st_style_5_skin_02"), "#FFF8ED", "#FFE66F", 22, 102);
        for (String title : new String[]{"一", "二"}) {
            logins.addTitle(title);
            serverGroups.addTitle(title);
            serverGroups2.addTitle(title);
            servers.addTitle(title);
            grid.addTitle(title);
        }
        logins.setSelectItem(0);
        grid.setSelectItem(0);
        ServerList2Adapter servers2 = new ServerList2Adapter(activity);
        // ServerList2Adapter takes extra values for each title, and rows 0 and 1 get opposite
        // flags and the values 0 and 1.
        servers2.addTitle("一", true, 0, true);
        servers2.addTitle("二", false, 1, false);
        // Each adapter draws rows 0 and 1 into a fresh ListView parent. The assertion message is
        // the adapter's class name, so a failure names the adapter that drew both rows alike.
        // Adapters that were never given setSelectItem are held to the same check.
        for (BaseAdapter adapter : new BaseAdapter[]{agentGroups, agents, logins, serverGroups, serverGroups2, servers, servers2, grid}) {
            ViewGroup parent = new ListView(activity);
            assertNotEquals(adapter.getClass().getSimpleName(),
                    rowColor(adapter.getView(0, null, parent)), rowColor(adapter.getView(1, null, parent)));
        }
        // "2" 的行把全角字符显示为半角
        serverGroups2.addTitle("Ｓ１　区");
        // Row 2 is the title just added, after 一 and 二.
        assertEquals("S1 区", ((TextView) serverGroups2.getView(2, null, new ListView(activity))
                .findViewById(UIUtil.getViewId(activity, "TextTitle"))).getText().toString());
        RecentLoginListAdapter recent = new RecentLoginListAdapter(activity);
        recent.addGroupItem("最近登录");
        recent.addChildItem(0, Arrays.asList("一区", "二区"));
        recent.setSelectItem(0, 0);
        ViewGroup parent = new ListView(activity);
        // The group view only has to be built. The child rows compare the selected child 0 with
        // child 1, which is drawn with isLastChild true.
        assertTrue(recent.getGroupView(0, true, null, parent) != null);
        assertNotEquals(rowColor(recent.getChildView(0, 0, false, null, parent)), rowColor(recent.getChildView(0, 1, true, null, parent)));
    }

    /**
     * Measures the row 400 px wide at its own height, lays it out, draws it into a bitmap of that
     * size and returns the colour at x 6, half way down. A row that measures zero high makes
     * createBitmap throw.
     */
    private static int rowColor(View row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 400, row.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(400, row.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        return bitmap.getPixel(6, row.getMeasuredHeight() / 2);
    }

    @Test
    public void skinServerListIsLaidOutAndReadable() throws Exception {
        startAgentList();
        JSONObject list = skinList();
        OEMServerList.getInstance().parse(list);
        Config.getInstance().parse(list);
        show(Constants.LayoutType.SINGLE_SELECT_SERVER_SKIN);

        View decor = activity.getWindow().getDecorView();
        // The whole window is drawn at 1280x720, written to target/skin-server-list.png, and
        // sampled below for colours.
        Bitmap shot = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/skin-server-list.png"));

        // 区组的一页: 12 个格子, 两页的指示器
        GridView grid = (GridView) activity.findViewById(UIUtil.getViewId(activity, "GvServerGroup"));
        assertEquals(12, grid.getChildCount());
        LinearLayout indicators = (LinearLayout) activity.findViewById(UIUtil.getViewId(activity, "RLInnerIndicators"));
        assertEquals(2, indicators.getChildCount());

        // 各部分都在屏幕内, 互不重叠, 画出的是各自的颜色
        String[] parts = {"IvTitle", "TvServer", "BtnServerGroup", "BtnLoginList", "BtnContact", "TvAppVersion", "TvCopyRight"};
        Rect screen = new Rect(0, 0, 1280, 720);
        // The grid's bounds take the extra last slot, after the named parts.
        Rect[] rects = new Rect[parts.length + 1];
        for (int i = 0; i < parts.length; i++) {
            rects[i] = bounds(activity.findViewById(UIUtil.getViewId(activity, parts[i])));
        }
        rects[parts.length] = bounds(grid);
        for (int i = 0; i < rects.length; i++) {
            // Each rectangle must lie inside the screen and be non-empty, and no two may
            // intersect. On an overlap the message names part i, with the grid's index 7 clamped
            // to 6, which is TvCopyRight.
            assertTrue(screen.contains(rects[i]) && !rects[i].isEmpty());
            for (int j = i + 1; j < rects.length; j++) {
                assertFalse(parts[Math.min(i, parts.length - 1)], Rect.intersects(rects[i], rects[j]));
            }
        }
        Rect cell = bounds(grid.getChildAt(0));
        // A point 8 px inside the first group cell must have the cell colour. rects[2] is the
        // BtnServerGroup tab, which must be 240x64 and show the tab colour 4 px inside its corner.
        assertEquals(Color.parseColor("#4A3C2E"), shot.getPixel(cell.left + 8, cell.top + 8));
        Rect tab = rects[2];
        assertEquals(240, tab.width());
        assertEquals(64, tab.height());
        assertEquals(Color.parseColor("#9A4A1E"), shot.getPixel(tab.left + 4, tab.top + 4));
        // With no server chosen yet, TvServer shows the prompt text.
        assertEquals("请先选择要玩的版本", ((TextView) activity.findViewById(UIUtil.getViewId(activity, "TvServer"))).getText().toString());
    }

    /**
     * Builds a view's rectangle from its on-screen position and current size, so parts with
     * different parents can be compared in one coordinate space.
     */
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
