/*
 * A loading indicator. onCreate inflates the progress layout and keeps its explanation label for
 * setExplain to fill in, and setDialogWindowAttr gives the window a drawable background loaded
 * through getBitMap.
 */
package com.zalvidor.shentu.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;

public class LoadingDialog extends BaseDialog{
	
	private TextView mTextExplain = null;
	
	public LoadingDialog(Context context) {
		super(context, UIUtil.getStyleId(context, "DialogNoTitle"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(UIUtil.getLayoutId(mContext, "st_dialog_progress"), null);
		setContentView(dialogView);
		
		mTextExplain = (TextView)findViewById(UIUtil.getViewId(mContext, "TextExplain"));
	}

	public void setDialogWindowAttr() {		
		getWindow().setBackgroundDrawable(getBitMap(UIUtil.getDrawableId(mContext, "launcher_1851400078")));
	}

	public void setExplain(String info){
		// Text passed before onCreate is dropped, because the label is only looked up there.
		if(mTextExplain != null){
			mTextExplain.setText(info);
		}		
	}

	@Override
	public void dismiss() {
		super.dismiss();		
	}
}
