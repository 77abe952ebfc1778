/*
 * Checks the launcher's dialogs through Robolectric's record of shown dialogs. The user protocol
 * appears on entering a server list until it is accepted, and refusing it leads to a confirm alert
 * that finishes the activity. The tests also cover the generic alert and its two buttons, the
 * service centre's copy and link buttons with their toasts and clipboard, and the progress bars of
 * the resource, apk and loading dialogs. The helpers read views from the last dialog shown, so
 * each step acts on whichever dialog opened most recently.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.ui.dialog.CustomAlertDialog;
import com.zalvidor.shentu.ui.dialog.DownloadApkDialog;
import com.zalvidor.shentu.ui.dialog.LoadingDialog;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.ui.fragment.STServerListMultiFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DialogsTest extends LauncherTestBase {
    private Dialog dialog() {
        // Returns the last dialog shown even if it has since been dismissed, which is why the
        // tests check isShowing after pressing a button.
        return ShadowDialog.getLatestDialog();
    }

    private <T extends View> T inDialog(String name) {
        return dialog().findViewById(UIUtil.getViewId(activity, name));
    }

    /**
     * The click runs on the main thread, and idling then lets the work it posted run before the
     * next assert.
     */
    private void press(String name) {
        inDialog(name).performClick();
        idle();
    }

    private void openServerList(int agent) throws Exception {
        startAgentList();
        clickItem((ListView) find("ListViewRight"), agent);
        waitFor(() -> fragment() instanceof STServerListMultiFragment);
    }

    /**
     * Counts every UserProtocolDialog shown so far in this test, whether or not it is still open.
     */
    private int protocolDialogs() {
        int count = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            count += shown instanceof UserProtocolDialog ? 1 : 0;
        }
        return count;
    }

    @Test
    public void protocolShowsUntilAcceptedAndAcceptingSavesIt() throws Exception {
        // Agent row 1 opens the multi server list, and entering it shows the protocol while it has
        // not been accepted.
        openServerList(1);
        assertTrue(dialog() instanceof UserProtocolDialog && dialog().isShowing());
        press("BtnAcceptUserProtocol");
        assertFalse(dialog().isShowing());
        assertTrue(SharedPreference.getInstance().getAcceptUserProtocol(activity));
        // Comparing the count before and after shows that the second entry opened no new protocol
        // dialog, which checking the latest dialog alone could not prove.
        int shown = protocolDialogs();
        openServerList(1);
        assertEquals(shown, protocolDialogs());
    }

    @Test
    public void refusingTheProtocolAsksAndOkClosesTheApp() throws Exception {
        openServerList(1);
        // Closing the protocol does not act at once; a confirm alert opens first.
        press("BtnCloseProtocol");
        assertTrue(dialog() instanceof CustomAlertDialog);
        assertTrue(dialogText("TvContent").startsWith("您确定要拒绝用户协议吗"));
        press("BtnOk");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alertShowsItsTextAndHandsItsTypeOn() throws Exception {
        startAgentList();
        activity.showAlertDialog(Constants.AlertDialogType.OK_EXIT, "要退出吗");
        assertEquals("要退出吗", dialogText("TvContent"));
        // Cancel on the OK_EXIT alert only dismisses it.
        press("BtnCancel");
        assertFalse(dialog().isShowing());
        activity.showAlertDialog(Constants.AlertDialogType.NULL, "下载失败");
        press("BtnOk");
        // With type NULL, OK dismisses the alert without finishing the activity, unlike the
        // protocol refusal above.
        assertFalse(dialog().isShowing() || activity.isFinishing());
    }

    @Test
    public void serviceCenterShowsLinksCopiesAndWarns() throws Exception {
        openServerList(1);
        // BtnContact lives on the server list screen, so click is used for it; buttons inside the
        // dialog use press.
        click("BtnContact");
        assertTrue(dialog() instanceof ServiceCenterDialog);
        assertEquals("80001abc", dialogText("TextQQ"));
        // The contact shown for this agent contains letters, so BtnAddQQ refuses it with a format
        // toast.
        press("BtnAddQQ");
        assertEquals("QQ格式不对", ShadowToast.getTextOfLatestToast());
        // This agent has no account id, so the button only shows a toast, while its website is
        // copied to the clipboard.
        press("BtnCopyWx");
        assertEquals("没有微信公众号", ShadowToast.getTextOfLatestToast());
        press("BtnCopyWebsite");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.game.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Agent row 2 has the opposite data: no website, but an account id that gets copied.
        openServerList(2);
        click("BtnContact");
        press("BtnCopyWebsite");
        assertEquals("网站地址为空", ShadowToast.getTextOfLatestToast());
        press("BtnCopyWx");
        assertEquals("shacheng_gzh", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Parsing new OEM info replaces the contact with a numeric one, and a new dialog picks it
        // up. Pressing the button then starts an activity whose data URI carries that number.
        OEMServerList.getInstance().parse(new JSONObject("{\"info\": {\"qq\": \"800012345\"}}"));
        new ServiceCenterDialog(activity).show();
        press("BtnAddQQ");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private int level(String bar) {
        // A ClipDrawable level runs from 0 to 10000, so a percentage p shows as level p*100, e.g.
        // 40 gives 4000.
        return ((ClipDrawable) ((ImageView) inDialog(bar)).getDrawable()).getLevel();
    }

    @Test
    public void progressDialogsShowTheirBarsGlowAndText() throws Exception {
        startAgentList();
        activity.showDownloadResourceDialog();
        // The 40 reaches bar 1 as the text "40%" and level 4000, while the trailing 0 leaves bar 2
        // at level 0.
        activity.updateDownloadResourceDialog("正在下载 a.pak", "进度:", 40, "更新阶段", "进度:", 0);
        assertEquals("40%", dialogText("TvProcess1"));
        assertEquals(4000, level("IvProgressBar1"));
        assertEquals(0, level("IvProgressBar2"));

        DownloadApkDialog apk = new DownloadApkDialog(activity);
        apk.show();
        // Idling lets the dialog lay out, so the measured widths read below are set.
        idle();
        apk.setProcess(50);
        ImageView glow = inDialog("IvGlow");
        assertEquals(5000, level("IvProgressBar"));
        assertTrue(glow.getVisibility() == View.VISIBLE);
        int barWidth = inDialog("IvProgressBar").getMeasuredWidth();
        // The glow is centred on the filled edge of the bar. At 50 its left margin is half the bar
        // width minus half the glow width, e.g. a 600 px bar and a 40 px glow give 280.
        assertEquals(barWidth / 2 - glow.getMeasuredWidth() / 2, ((ViewGroup.MarginLayoutParams) glow.getLayoutParams()).leftMargin);
        apk.setProcess(100);
        // At 100 the glow is no longer visible.
        assertFalse(glow.getVisibility() == View.VISIBLE);

        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        loading.setExplain("正在加载");
        assertEquals("正在加载", dialogText("TextExplain"));
    }
}
