/*
 * A two-button confirm dialog. onCreate inflates the layout, scales the main panel to a skin
 * drawable, sets text sizes and makes this class the click listener of both buttons. Callers fill
 * in text with setContent and setOkAndCancelBtnText, and tag the dialog with setAlertType. Either
 * button hides the dialog and passes that tag to the DialogManager singleton, which decides what
 * the choice means.
 */
package com.zalvidor.shentu.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.manager.DialogManager;
import com.zalvidor.shentu.ui.UIViewAutoSize;

public class CustomAlertDialog extends BaseDialog implements View.OnClickListener{
	
	private TextView tvContent;	
	/**
	 * Tag passed back on every click. It stays NULL unless setAlertType is called, so
	 * DialogManager then receives NULL.
	 */
	private Constants.AlertDialogType mAlertType = Constants.AlertDialogType.NULL;
	
	public CustomAlertDialog(Context context) {
		super(context, UIUtil.getStyleId(context, "DialogCustom"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(UIUtil.getLayoutId(getContext(), "st_dialog_custom_alert_style_5"), null);
		setContentView(dialogView);

        RelativeLayout rl = (RelativeLayout)findViewById(UIUtil.getViewId(getContext(), "RlMain"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_51"), rl);

        RelativeLayout rl1 = (RelativeLayout)findViewById(UIUtil.getViewId(getContext(), "RlTop"));
        UIUtil.setVisibleHeight(rl1, 54.0);

        TextView tv = (TextView)findViewById(UIUtil.getViewId(getContext(), "TextLoginTitle"));
        UIUtil.setTextSize(tv, 24);

        tvContent = (TextView)findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        UIUtil.setTextSize(tvContent, 20);

        Button btCancel = (Button)findViewById(UIUtil.getViewId(getContext(), "BtnCancel"));
        btCancel.setOnClickListener(this);
        UIUtil.setButtonTextSize(btCancel, 24);

        Button btOk = (Button)findViewById(UIUtil.getViewId(getContext(), "BtnOk"));
        btOk.setOnClickListener(this);
        UIUtil.setButtonTextSize(btOk, 24);
	}

	public void setDialogWindowAttr() {

	}
	
	//设置确定和取消按钮的文字
	public void setOkAndCancelBtnText(String okStr, String cancelStr){
		// Both buttons are looked up again on each call, so this depends on the layout set in
		// onCreate; unlike setContent there is no null guard.
		Button btOk = (Button)findViewById(UIUtil.getViewId(getContext(), "BtnOk"));
		btOk.setText(okStr);
		Button btCancel = (Button)findViewById(UIUtil.getViewId(getContext(), "BtnCancel"));
		btCancel.setText(cancelStr);
	}

	public void setContent(String content) {
		// Before onCreate the field is still null, and the text is dropped rather than kept for
		// later.
		if(tvContent != null){
			tvContent.setText(content);
		}
	}	
	
	public void setAlertType(Constants.AlertDialogType alertType){
		this.mAlertType = alertType;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
        // Click ids are compared with ids resolved by resource name at runtime, the same names
        // used to find the buttons in onCreate.
        if (id == UIUtil.getViewId(getContext(), "BtnCancel")) {
            // hide() keeps the instance and its views, so the same dialog can be shown again. The
            // manager is told only after the dialog is hidden.
            hide();
            DialogManager.getInstance().clickAlertDialogCancel(this.mAlertType);
        } else if (id == UIUtil.getViewId(getContext(), "BtnOk")) {
            hide();
            DialogManager.getInstance().clickAlertDialogOK(this.mAlertType);
        }
	}
	
	@Override
	public void dismiss() {
		super.dismiss();		
	}
}
