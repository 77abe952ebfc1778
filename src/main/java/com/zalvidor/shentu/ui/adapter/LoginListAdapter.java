/*
 * Supplies a plain title list in which one row can be marked as selected. Titles are appended
 * unchanged by addTitle, and clear() empties the list and deselects. getView reuses rows through a
 * holder in the view tag and colours the selected row with colorFont2, the rest with colorFont6.
 * Row backgrounds are not set by resource id. getBitMap opens each drawable as a raw resource
 * stream, decodes it in RGB_565 and wraps it in a new BitmapDrawable, so every bind decodes a
 * fresh bitmap. Resource ids are looked up by name through UIUtil.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.util.Tools;

import java.io.InputStream;
import java.util.ArrayList;

public class LoginListAdapter extends BaseAdapter 
{
	private ArrayList<ListItem> mList;
	private Context mContext;
	/**
	 * Starts at 2, so the third added title is highlighted until setSelectItem or clear() changes
	 * it.
	 */
	private int mSelectItemIndex = 2;
	public LoginListAdapter(Context context) 
	{
		mContext = context;
		mList = new ArrayList<ListItem>();
		
		
	}

	@Override
	public int getCount() 
	{
		
		return mList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ListItemView itemView = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext,"listview_left"), null);
			itemView = new ListItemView();
			itemView.textView = (TextView)convertView.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
			itemView.ImageBg = (ImageView)convertView.findViewById(UIUtil.getViewId(mContext, "ImageBg"));
			convertView.setTag(itemView);
		}
		else
		{
			itemView = (ListItemView)convertView.getTag();
		}
					
		String title = mList.get(position).getTitle();
		itemView.textView.setText(title);
		if(mSelectItemIndex == position)
		{
			itemView.textView.setTextColor(mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont2")));
			itemView.ImageBg.setBackgroundDrawable(getBitMap(UIUtil.getDrawableId(mContext, "launcher_1851400096")));		
		}
		else
		{
			itemView.textView.setTextColor(mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont6")));
			itemView.ImageBg.setBackgroundDrawable(getBitMap(UIUtil.getDrawableId(mContext, "launcher_1851400094")));		
			
		}
		
		return convertView;
	}

	// 以RGB_565从原始资源流解码图片
    private BitmapDrawable getBitMap(int imageID) {  
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        // RGB_565 stores 2 bytes per pixel with no alpha instead of 4, so a 100x40 image takes
        // 8000 bytes rather than 16000. The purgeable and input-share flags let the decoder treat
        // the pixel memory as reclaimable.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  

        InputStream in = mContext.getResources().openRawResource(imageID);
        Bitmap bm = BitmapFactory.decodeStream(in, null, opt);
        // The stream is closed once decoding finishes; the returned drawable holds only the
        // decoded bitmap.
        Tools.close(in);
    
        return new BitmapDrawable(mContext.getResources(), bm);
    } 
    
	public void setSelectItem(int selectedItem)
	{
		
		mSelectItemIndex = selectedItem;
	}
	public void addTitle(String title)
	{
		ListItem item = new ListItem();
		item.setTitle(title);
		mList.add(item);
	}
	
	public void clear()
	{
		mList.clear();
		// After clearing, no row is selected until setSelectItem is called.
		mSelectItemIndex = -1;	//默认不选中
	}
	
	private class ListItem
	{
		private String title;

		public String getTitle() 
		{
		
			return title;
		}

		public void setTitle(String title) 
		{
			
			this.title = title;
		}

		
	}

	private class ListItemView
	{
		TextView textView;
		ImageView ImageBg;
	}
}
