/*
 * A single-bar download progress dialog. onCreate builds the layout, scales the panel and the bar
 * to skin drawables and starts the bar's ClipDrawable empty. setProcess then drives three things
 * from one percentage: the text label, the clip level of the bar, and the position of a glow image
 * that setPos places on the fill edge from measured widths.
 */
package com.zalvidor.shentu.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.ui.UIViewAutoSize;

public class DownloadApkDialog extends BaseDialog{
	
	private TextView tvTitle = null;
	private TextView tvProcess = null;
	private ImageView ivProgressBar = null;
	private ImageView ivGlow = null;

	public DownloadApkDialog(Context context) {
		super(context, UIUtil.getStyleId(context, "DialogCustom"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(UIUtil.getLayoutId(getContext(), "st_dialog_download_apk_style_5"), null);
		setContentView(dialogView);

        RelativeLayout rl = (RelativeLayout)findViewById(UIUtil.getViewId(getContext(), "RlMain"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_43"), rl);

        RelativeLayout rl1 = (RelativeLayout)findViewById(UIUtil.getViewId(getContext(), "RlCenter"));
        UIUtil.setVisibleWidth(rl1, 502.0);

        tvTitle = (TextView)findViewById(UIUtil.getViewId(getContext(), "TvTitle1"));
        UIUtil.setTextSize(tvTitle, 24);

        TextView tvTitle2 = (TextView)findViewById(UIUtil.getViewId(getContext(), "TvTitle2"));
        UIUtil.setTextSize(tvTitle2, 24);

        tvProcess = (TextView)findViewById(UIUtil.getViewId(getContext(), "TvProcess"));
        UIUtil.setTextSize(tvProcess, 24);

        ivProgressBar = (ImageView)findViewById(UIUtil.getViewId(getContext(), "IvProgressBar"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_45"), ivProgressBar);

        ivGlow = (ImageView)findViewById(UIUtil.getViewId(getContext(), "IvGlow"));

        ClipDrawable drawable = (ClipDrawable) ivProgressBar.getDrawable();
        // Level 0 clips the whole drawable away, so the bar starts empty until setProcess raises
        // it.
        drawable.setLevel(0);
        ImageView iv = (ImageView)findViewById(UIUtil.getViewId(getContext(), "IvProcessBg"));
        UIUtil.setVisibleSize(iv, 502.0, 24.0);
	}

	public void setDialogWindowAttr() {
	}
	
	public void setTitle(String title){
		if(tvTitle != null){
			tvTitle.setText(title);
		}
	}
	
	public void setProcess(int value){
		if(tvProcess != null){			
			// The label shows the raw value even outside 0..100. For example, 120 shows "120%"
			// while the bar keeps its last level.
			tvProcess.setText(value + "%");			
			if(value>=0 && value<=100){
				ClipDrawable drawable = (ClipDrawable) ivProgressBar.getDrawable();
				// Percent becomes a level by multiplying by 100: 37 gives 3700, so 37% of the bar
				// image is shown.
				drawable.setLevel(value * 100);// 范围 0(完全裁减)-10000（不裁减）
			}			
		}
		// This runs outside the null check. Before onCreate the bar field is also null, and setPos
		// returns at once.
		setPos(ivProgressBar, ivGlow, value);
	}
	
	//设置进度条游标位置
	private void setPos(ImageView bg, ImageView iv, int progress) {
		if(bg == null || iv == null){
			return;
		}
		// Measured widths are 0 until the first layout pass, so an early call hides the glow
		// instead of placing it from a zero width.
		if(bg.getMeasuredWidth()==0 || iv.getMeasuredWidth()==0){
			iv.setVisibility(View.INVISIBLE);
			return;
		}
		// The glow is shown only strictly between 0 and 100; at an empty or full bar it is hidden.
		if(progress>0 && progress<100){
			iv.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams curParams=(ViewGroup.MarginLayoutParams)iv.getLayoutParams();
			// This centres the glow on the fill edge using integer maths. A 500 px bar at 40 with
			// a 30 px glow gives 200 - 15 = 185.
			curParams.leftMargin = (bg.getMeasuredWidth() * progress / 100) - iv.getMeasuredWidth() / 2;
			iv.setLayoutParams(curParams);
		}else{
			iv.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();		
	}
}
