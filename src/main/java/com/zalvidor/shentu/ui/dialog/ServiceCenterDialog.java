/*
 * A contact panel showing the QQ number, WeChat account and website, read from the OEMServerList
 * singleton under the keys "qq", "wx" and "mainurl". onCreate fills the three labels and routes
 * all four buttons to onClick, which matches the clicked id against ids resolved by name. The QQ
 * button opens a chat through an mqqwpa URI, the two copy buttons put the website or WeChat text
 * on the pasteboard through PlatformSDK, and close dismisses the dialog. The other actions leave
 * the dialog open. Problems are reported as toasts only when the current activity is a
 * MainActivity.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.util.Tools;

public class ServiceCenterDialog extends BaseDialog implements View.OnClickListener{
	
	public ServiceCenterDialog(Context context) {
		super(context, UIUtil.getStyleId(context, "DialogNoTitle"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(UIUtil.getLayoutId(getContext(), "st_dialog_service_center"), null);
		setContentView(dialogView);

		//QQ
		TextView textQQ = (TextView) findViewById(UIUtil.getViewId(getContext(), "TextQQ"));
		// The labels are filled once, at creation. Later changes in OEMServerList are not shown
		// until onCreate runs again.
		textQQ.setText(OEMServerList.getInstance().getMapInfo("qq"));
		
		//微信
		TextView textWX = (TextView) findViewById(UIUtil.getViewId(getContext(), "TextWechat"));
		textWX.setText(OEMServerList.getInstance().getMapInfo("wx"));
		
		//官网主页
		TextView textWeb = (TextView) findViewById(UIUtil.getViewId(getContext(), "TextWebsite"));
		textWeb.setText(OEMServerList.getInstance().getMapInfo("mainurl"));
		
		//关闭按钮
		Button btClose = (Button)findViewById(UIUtil.getViewId(getContext(), "BtnCloseContactUs"));
		btClose.setOnClickListener(this);
		
		//QQ连接
		Button btAddQQ = (Button)findViewById(UIUtil.getViewId(getContext(), "BtnAddQQ"));
		btAddQQ.setOnClickListener(this);
		
		//复制网址
		Button btCopyWeb = (Button)findViewById(UIUtil.getViewId(getContext(), "BtnCopyWebsite"));
		btCopyWeb.setOnClickListener(this);
		
		//复制微信
		Button btCopyWx = (Button)findViewById(UIUtil.getViewId(getContext(), "BtnCopyWx"));
		btCopyWx.setOnClickListener(this);
		
	}

	public void setDialogWindowAttr() {
	}

	@Override
	public void onClick(View view) {
        int id = view.getId();
        if (id == UIUtil.getViewId(getContext(), "BtnCloseContactUs")) {
            // Close is the only button that ends the dialog; every other branch leaves it on
            // screen.
            dismiss();
        } else if (id == UIUtil.getViewId(getContext(), "BtnAddQQ")) {
            // 链接QQ

            String qq = OEMServerList.getInstance().getMapInfo("qq");
            // A null, empty or non-numeric value, as judged by Tools.isNumeric, stops here with a
            // toast. The number is sent as the uin query value of the URI.
            if (qq == null || qq.isEmpty() || !Tools.isNumeric(qq)) {
                Activity activity = MainApplication.getInstance().getCurrentActivity();
                // The instanceof test also fails on null, so with no MainActivity in front the
                // error is silent.
                if (activity != null && activity instanceof MainActivity) {
                    MainActivity mainAct = (MainActivity) activity;
                    mainAct.showToast("QQ格式不对");
                }
                return;
            }

            try {
                Activity activity = MainApplication.getInstance().getCurrentActivity();
                // With no current activity, nothing is launched and no message is shown.
                if (activity != null) {
                    // uin 是发送过去的qq号码
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + OEMServerList.getInstance().getMapInfo("qq");
                    // ACTION_VIEW on the mqqwpa scheme needs an installed app that handles it. If
                    // none does, startActivity throws, and the catch below reports that QQ is not
                    // installed.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Activity activity = MainApplication.getInstance().getCurrentActivity();
                if (activity != null && activity instanceof MainActivity) {
                    MainActivity mainAct = (MainActivity) activity;
                    mainAct.showToast("您还未安装QQ哦");
                }

            }

        } else if (id == UIUtil.getViewId(getContext(), "BtnCopyWebsite")) {
            // 复制网址
            String website = OEMServerList.getInstance().getMapInfo("mainurl");
            // An empty website is reported instead of copying an empty string to the pasteboard.
            if (website == null || website.isEmpty()) {
                Activity activity = MainApplication.getInstance().getCurrentActivity();
                if (activity != null && activity instanceof MainActivity) {
                    MainActivity mainAct = (MainActivity) activity;
                    mainAct.showToast("网站地址为空");
                }
                return;
            }

            // No confirmation toast follows a successful copy, and the dialog stays open.
            PlatformSDK.setPasteboardText(MainApplication.getInstance().getCurrentActivity(), website);
        } else if (id == UIUtil.getViewId(getContext(), "BtnCopyWx")) {
            // 复制微信号
            String wx = OEMServerList.getInstance().getMapInfo("wx");
            // As with the website, a missing WeChat value shows a toast only when the current
            // activity is a MainActivity.
            if (wx == null || wx.isEmpty()) {
                Activity activity = MainApplication.getInstance().getCurrentActivity();
                if (activity != null && activity instanceof MainActivity) {
                    MainActivity mainAct = (MainActivity) activity;
                    mainAct.showToast("没有微信公众号");
                }
                return;
            }

            PlatformSDK.setPasteboardText(MainApplication.getInstance().getCurrentActivity(), wx);
        }
	}

	@Override
	public void dismiss() {
		super.dismiss();		
	}
}
