/*
 * Receives WeChat SDK callbacks and passes their results on to the rest of the app. In onCreate,
 * when MainApplication.MINI_PROGRAM_TAG is set, the activity closes and hands itself to
 * UnifiedPay.sendTag. Otherwise it creates an IWXAPI and passes the launching intent to
 * handleIntent, which calls back into onReq or onResp. onResp dispatches on the response type. A
 * login result is rebroadcast as a bundle, a share result as a boolean extra, and a return from a
 * mini program clears the shared GlobalStatus.isWXMiniProgram flag. Each of these paths finishes
 * the activity.
 */
package com.zalvidor.shentu.nuohuost4.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.UnifiedPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvidor.shentu.constants.GlobalStatus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	/**
	 * Created in onCreate's non-mini-program branch; onNewIntent reuses it to route later intents
	 * to this same handler.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (MainApplication.MINI_PROGRAM_TAG)
		{
			// finish() only marks the activity to close, so sendTag still runs with this activity
			// as its context.
			finish();
			UnifiedPay.sendTag(this);
		}
		else
		{
			try
			{
				api = WXAPIFactory.createWXAPI(this, GlobalStatus.WechatAPPID, false);
				Intent intent = getIntent();
				// handleIntent returns false when the intent is not a WeChat callback it could
				// process. In that case a pending mini-program jump is closed out here instead of
				// through onResp.
				boolean ret = api.handleIntent(intent, this);
				if(!ret)
				{
					Log.d("shentu", "handle failure");
					if(GlobalStatus.isWXMiniProgram)
					{
						this.startGameActivityNoParam();
					}
				}
			}
			catch(Exception e)
			{
				Log.d("shentu", "intent exception");
				e.printStackTrace();
			}
		}

	}
	
	@Override
	protected void onNewIntent(Intent i)
	{
		super.onNewIntent(i);
		// Replaces the stored intent so any later getIntent() call sees this callback rather than
		// the one that first launched the activity.
		setIntent(i);
		api.handleIntent(i, this);
	}

	@Override
	public void onReq(BaseReq req)
	{
		Log.d("shentu", "WXEntryActivity on new intent");

	}

	@Override
	public void onResp(BaseResp resp)
	{
		Log.d("shentu", "onResp type = " + resp.getType());
		Log.d("shentu", "onResp code = " + resp.errCode);
		Log.d("shentu", "onResp err  = " + resp.errStr);
			
		switch (resp.getType())
		{
			// A response of type COMMAND_SENDAUTH is a SendAuth.Resp, which is what makes the
			// downcast below valid.
			case ConstantsAPI.COMMAND_SENDAUTH:
			{
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				this.onAuthResp(authResp);
			}
			break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			{
				this.onSendMsgToWX(resp);
			}
			break;
            // Reached when returning from a WeChat mini program.
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM://微信小程序跳转回调值
            {
				this.startGameActivityNoParam();
            }
            break;
			default: break;
		}
	}
	
	private void onAuthResp(SendAuth.Resp resp)
	{
		Log.d("shentu", "onAuthResp");
		Intent intent = new Intent();
		intent.setAction("com.zalvidor.shentu.wechat.auth");
		// Restricting the broadcast to this app's package keeps receivers in other apps from
		// getting the login result.
		intent.setPackage(this.getPackageName());
		Bundle bundle = new Bundle();
		// Writes the response fields into the bundle so a receiver can rebuild the auth response
		// from the broadcast extras.
		resp.toBundle(bundle);
		intent.putExtras(bundle);
		this.sendBroadcast(intent);
		this.finish();
	}
	
	private void onSendMsgToWX(BaseResp resp)
	{
		Intent intent = new Intent();
		intent.setAction("com.zalvidor.shentu.wechat.share");
		intent.setPackage(this.getPackageName());
		Bundle bundle = new Bundle();
		boolean bSuccess = false;
		// Only ERR_OK counts as success. User cancel, auth denied and every other code all report
		// false under the "wechat_share" key.
		switch (resp.errCode)
		{
			case BaseResp.ErrCode.ERR_OK:
				bSuccess = true;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				bSuccess = false;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				bSuccess = false;
				break;
			default:
				bSuccess = false;
				break;
		}
		
		
		bundle.putBoolean("wechat_share", bSuccess);
		intent.putExtras(bundle);
		this.sendBroadcast(intent);
		this.finish();
		
	}

	private void startGameActivityNoParam()
	{
		// Clears the flag so a later failed handleIntent in onCreate does not treat the launch as
		// a mini-program return again; the activity then just closes.
		GlobalStatus.isWXMiniProgram = false;
		this.finish();
	}
}
