/*
 * A dialog with two stacked download bars, each with two title labels, a percentage label, a
 * clip-based fill image and a glow marker. onCreate finds and sizes all the views, scales both
 * fill images to the same skin drawable and opens both background tracks fully. update then sets
 * every label and both bars in one call, and setPos places each glow at its own bar's fill edge
 * from measured widths. Each bar is handled independently, so one bar finishing hides only its own
 * glow.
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

public class DownloadDialog extends BaseDialog{
	/**
	 * update groups titles 1 and 2 with prog1, and titles 3 and 4 with prog2.
	 */
	private TextView tvTitle1;
	private TextView tvTitle2;
	private TextView tvTitle3;
	private TextView tvTitle4;
	
	private TextView tvProgress1;
	private TextView tvProgress2;
	private ImageView ivProgressBar1;
	private ImageView ivProgressBar2;
	private ImageView ivGlow1;
	private ImageView ivGlow2;
	
	public DownloadDialog(Context context) {
		super(context, UIUtil.getStyleId(context, "DialogCustom"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(UIUtil.getLayoutId(getContext(), "st_dialog_download_style_5"), null);
		setContentView(dialogView);

        RelativeLayout rl = (RelativeLayout)findViewById(UIUtil.getViewId(getContext(), "RlMain"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_43"), rl);

        UIUtil.setVisibleWidth((RelativeLayout)findViewById(UIUtil.getViewId(getContext(), "RlCenter")), 502.0);
			
		tvTitle1 = (TextView)findViewById(UIUtil.getViewId(getContext(), "TvTitle1"));
		UIUtil.setTextSize(tvTitle1, 20);

		tvTitle2 = (TextView)findViewById(UIUtil.getViewId(getContext(), "TvTitle2"));
		UIUtil.setTextSize(tvTitle2, 20);

		tvTitle3 = (TextView)findViewById(UIUtil.getViewId(getContext(), "TvTitle3"));
		UIUtil.setTextSize(tvTitle3, 20);

		tvTitle4 = (TextView)findViewById(UIUtil.getViewId(getContext(), "TvTitle4"));
		UIUtil.setTextSize(tvTitle4, 20);
				
		tvProgress1 = (TextView)findViewById(UIUtil.getViewId(getContext(), "TvProcess1"));
		UIUtil.setTextSize(tvProgress1, 20);

		tvProgress2 = (TextView)findViewById(UIUtil.getViewId(getContext(), "TvProcess2"));
		UIUtil.setTextSize(tvProgress2, 20);

		ivProgressBar1 = (ImageView)findViewById(UIUtil.getViewId(getContext(), "IvProgressBar1"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_45"), ivProgressBar1);

        ivProgressBar2 = (ImageView)findViewById(UIUtil.getViewId(getContext(), "IvProgressBar2"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_45"), ivProgressBar2);

        ivGlow1 = (ImageView)findViewById(UIUtil.getViewId(getContext(), "IvGlow1"));
		ivGlow2 = (ImageView)findViewById(UIUtil.getViewId(getContext(), "IvGlow2"));

        ImageView iv = (ImageView)findViewById(UIUtil.getViewId(getContext(), "IvProcessBg1"));
        ClipDrawable drawable = (ClipDrawable) iv.getDrawable();
        // Level 10000 shows the background image unclipped, so the full track is visible behind
        // each fill.
        drawable.setLevel(10000);
        iv = (ImageView)findViewById(UIUtil.getViewId(getContext(), "IvProcessBg2"));
        drawable = (ClipDrawable) iv.getDrawable();
        drawable.setLevel(10000);
	}

	public void setDialogWindowAttr() {
				
	}
	
	public void update(String title1, String title2, int prog1,
			String title3, String title4, int prog2) {
		// The fields are used without null checks, so update must only run after onCreate has
		// assigned them.
		tvTitle1.setText(title1);
		tvTitle2.setText(title2);
		tvTitle3.setText(title3);
		tvTitle4.setText(title4);
		
		// Labels are set before the range checks, so a value such as -1 still shows "-1%" while
		// its bar keeps its previous level.
		tvProgress1.setText(prog1 + "%");
		tvProgress2.setText(prog2 + "%");
		
		// As in DownloadApkDialog, 0 empties the bar, so a new download starts from an empty bar.
		if(prog1>=0 && prog1<=100){
			ClipDrawable drawable = (ClipDrawable) ivProgressBar1.getDrawable();
			// For example, 75 becomes 7500, so three quarters of the fill image is shown.
			drawable.setLevel(prog1 * 100);// 范围 0(完全裁减)-10000（不裁减）
		}
		
		if(prog2>=0 && prog2<=100){
			ClipDrawable drawable = (ClipDrawable) ivProgressBar2.getDrawable();
			drawable.setLevel(prog2 * 100);// 范围 0(完全裁减)-10000（不裁减）
		}
		
		setPos(ivProgressBar1, ivGlow1, prog1);
		setPos(ivProgressBar2, ivGlow2, prog2);
	}
	
	private void setPos(ImageView bg, ImageView iv, int progress) {
		if(bg == null || iv == null){
			return;	
		}
		
		// Before the first layout pass, measured widths are 0. The glow is hidden rather than
		// placed at a margin computed from zero.
		if(bg.getMeasuredWidth()==0 || iv.getMeasuredWidth()==0){
			iv.setVisibility(View.INVISIBLE);
			return;	
		}
		
		// At exactly 0 or 100 the glow is hidden, so it only appears while a bar is partly filled.
		if(progress>0 && progress<100){
			iv.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams curParams=(ViewGroup.MarginLayoutParams)iv.getLayoutParams();
			// Half the glow width is subtracted so its centre sits on the fill edge. A 400 px bar
			// at 25 with a 20 px glow gives 100 - 10 = 90.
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
