/*
 * Base for the launcher tests. Each start builds a new MainActivity after resetting static
 * selection state that would otherwise carry over from an earlier test. Helpers find views by
 * resource name, click, tap and read dialog text. Network and update work finish on other threads
 * and post back to the paused main looper, so waitFor alternates short sleeps with idling that
 * looper until a condition holds or 10 seconds pass.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.dialog.DownloadDialog;
import com.zalvidor.shentu.ui.fragment.STAgentListStyleFragment;
import com.zalvidor.shentu.ui.fragment.STServerListMultiFragment;
import com.zalvidor.shentu.ui.fragment.STServerListStyle5CustomFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.Callable;

import gameserver.GameServer;

/**
 * Starts MainActivity under Robolectric on a 1280x720 landscape screen and waits for the work
 * that the app hands to other threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class LauncherTestBase {
    /**
     * Static, so the server started once is reused by every test in the process.
     */
    private static String serverUrl = null;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    // 服务器替身, 每个测试进程一个
    protected static String server() throws IOException {
        if (serverUrl == null) {
            // Port 0 lets the system pick a free port, and the resulting URL is cached for later
            // calls.
            serverUrl = GameServer.baseUrl(GameServer.start(0));
        }
        return serverUrl;
    }

    protected MainActivity start(String serverUrl) {
        // Any earlier activity is destroyed first, so calling start several times in one test
        // leaves only one live activity.
        closeActivity();
        // 上一个测试留下的选择
        GlobalStatus.sServerUrl = serverUrl;
        GlobalStatus.sServerID = 0;
        GlobalStatus.sGameID = "";
        // Test servers are hidden again, because a test that taps to show them would otherwise
        // leave them shown.
        OEMServerList.getInstance().setShowTestServer(false);
        // Robolectric's setup runs create, start, postCreate, resume and visible, so the first
        // screen's work is already queued when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    // 启动, 等到代理列表
    protected MainActivity startAgentList() throws Exception {
        start(server());
        waitFor(() -> fragment() instanceof STAgentListStyleFragment);
        return activity;
    }

    // 代理列表的第一个代理: 皮肤区服列表
    protected void openSkinList() throws Exception {
        clickItem((ListView) find("ListViewRight"), 0);
        waitFor(() -> fragment() instanceof STServerListStyle5CustomFragment);
    }

    // 启动后打开第二个代理: 多区服列表
    protected void openMultiList() throws Exception {
        startAgentList();
        clickItem((ListView) find("ListViewRight"), 1);
        waitFor(() -> fragment() != null && fragment().getClass() == STServerListMultiFragment.class);
    }

    // 14 个区组的服务器列表, head 为列表的其他字段
    protected static JSONObject fourteenGroups(String head) throws Exception {
        // Builds 14 group names joined by commas. head is placed straight before "groups", so it
        // must be empty or end with a comma; e.g. head "\"code\": 0," gives {"code": 0,"groups":
        // [...]}.
        StringBuilder groups = new StringBuilder();
        for (int i = 1; i <= 14; i++) {
            groups.append(i == 1 ? "" : ",").append("{\"name\": \"第").append(i).append("区组\"}");
        }
        return new JSONObject("{" + head + "\"groups\": [" + groups + "]}");
    }

    protected Fragment fragment() {
        // The fragment currently in FragmentContainer, or null when none is attached.
        return activity.getSupportFragmentManager().findFragmentById(UIUtil.getViewId(activity, "FragmentContainer"));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(String name) {
        // The caller's expected type decides the cast, so a wrong type throws ClassCastException
        // at the call site.
        return (T) activity.findViewById(UIUtil.getViewId(activity, name));
    }

    // view 中名为 name 的文字
    protected String text(View view, String name) {
        return ((TextView) view.findViewById(UIUtil.getViewId(activity, name))).getText().toString();
    }

    // 最后打开的对话框中名为 name 的文字
    protected String dialogText(String name) {
        // Reads from the decor view of the last dialog shown, which may already be dismissed.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
    }

    protected void click(String name) {
        find(name).performClick();
        idle();
    }

    public static void clickItem(AdapterView<?> list, int position) {
        // performItemClick needs the child view, and children are counted from the first visible
        // row; e.g. with row 3 first visible, position 5 is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        idle();
    }

    // 在屏幕上连续按 times 下
    protected void touch(int times) {
        for (int i = 0; i < times; i++) {
            // Only ACTION_DOWN events are sent, each at (5, 5) with time 0.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        }
        idle();
    }

    // 等到更新进行到 100
    protected void waitForUpdate() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog && "更新完成".equals(dialogText("TvTitle1")));
        // Both bars are checked for 100% only after the title shows the finished text.
        assertEquals("100%", dialogText("TvProcess1"));
        assertEquals("100%", dialogText("TvProcess2"));
    }

    @After
    public void closeActivity() {
        // An activity that a test has already destroyed is not driven through the lifecycle a
        // second time.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    public static void idle() {
        // Robolectric's paused main looper runs posted tasks only when idled; without this, work
        // posted by a click would not run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 等待其他线程的结果回到主线程
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 10-second limit is checked between 20 ms sleeps. Each pass idles the main looper, so
        // results posted from other threads run before the condition is read again.
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }
}
