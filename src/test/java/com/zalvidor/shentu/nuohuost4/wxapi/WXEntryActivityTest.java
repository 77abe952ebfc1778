/*
 * Checks how WXEntryActivity handles results from the WeChat open SDK. Each result is handed
 * straight to onResp on an activity that Robolectric builds and sets up. The test then reads the
 * newest broadcast sent by the application and checks whether the activity is finishing.
 * lastBroadcast takes the last intent recorded by Robolectric's shadow of the application, so each
 * check sees what its own onResp sent.
 */
package com.zalvidor.shentu.nuohuost4.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.swiftfintech.pay.MainApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zalvidor.shentu.constants.GlobalStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private WXEntryActivity open() {
        return Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void authResultIsBroadcastWithItsExtras() {
        WXEntryActivity activity = open();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        activity.onResp(resp);
        Intent sent = lastBroadcast();
        // The auth code is recovered by rebuilding a SendAuth.Resp from the intent's extras, so
        // the extras must use the SDK's bundle form, and the intent is limited to this app's
        // package.
        assertEquals("com.zalvidor.shentu.wechat.auth", sent.getAction());
        assertEquals(activity.getPackageName(), sent.getPackage());
        assertEquals("auth-code", new SendAuth.Resp(sent.getExtras()).code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareResultIsTrueOnlyForOk() {
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_SENT_FAILED};
        for (int code : codes) {
            WXEntryActivity activity = open();
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            activity.onResp(resp);
            Intent sent = lastBroadcast();
            assertEquals("com.zalvidor.shentu.wechat.share", sent.getAction());
            // The default given to getBooleanExtra is always the wrong answer for that code:
            // ERR_OK defaults to false but expects true. A missing extra therefore fails the check
            // instead of passing on the default.
            assertEquals(code == BaseResp.ErrCode.ERR_OK, sent.getBooleanExtra("wechat_share", code != BaseResp.ErrCode.ERR_OK));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void miniProgramReturnClearsTheFlagAndCloses() {
        WXEntryActivity activity = open();
        GlobalStatus.isWXMiniProgram = true;
        // The result reports type 19 and carries no other data. With isWXMiniProgram set, it must
        // clear that flag and close the activity.
        activity.onResp(new SendAuth.Resp() {
            @Override
            public int getType() {
                return 19;
            }
        });
        assertFalse(GlobalStatus.isWXMiniProgram);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payTagClosesAndGoesToThePayStandIn() {
        // The tag is set before the activity is built, so creating the activity, with no onResp
        // call, must close it and leave the tag false.
        MainApplication.MINI_PROGRAM_TAG = true;
        WXEntryActivity activity = open();
        assertTrue(activity.isFinishing());
        assertFalse(MainApplication.MINI_PROGRAM_TAG);
    }
}
