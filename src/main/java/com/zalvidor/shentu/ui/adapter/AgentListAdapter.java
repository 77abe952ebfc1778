/*
 * Backs a list of entries, each with a title, time text, description and favourite, new and hot
 * flags, added through addItem. getView binds one entry to a recycled row through a holder kept in
 * the view tag. It sets the star background from the favourite flag, shows an animated badge for
 * hot or new entries, and swaps the row background for the selected index. Pressing a row's star
 * reports that row's position to the registered onItemBtnListener. The caller can then flip the
 * flag with changeFavoriteStatus and refresh the list. clear() empties the list and drops the
 * selection.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;

import java.util.ArrayList;

public class AgentListAdapter extends BaseAdapter 
{
	private ArrayList<ListItem> mList;
	private ArrayList<Button> mBtnList;
	private Context mContext;
	/**
	 * -1 means no row is drawn with the selected background.
	 */
	private int mSelectItemIndex = -1;	//默认不选中
	
	
	/**
	 * Set through setOnItemBtnClickListener. The star click handler calls it without a null check,
	 * so it must be set before any row's star can be pressed.
	 */
	private onItemBtnListener mOnItemBtnListener;
	
	public AgentListAdapter(Context context) 
	{
		mContext = context;
		mSelectItemIndex = -1;
		mList = new ArrayList<ListItem>();
		mBtnList = new ArrayList<Button>();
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
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ListItemView itemView = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext,"listview_agent"), null);
			itemView = new ListItemView();
			itemView.TextTitle = (TextView)convertView.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
			itemView.TextTime = (TextView)convertView.findViewById(UIUtil.getViewId(mContext, "TextTime"));
			itemView.TextDesc = (TextView)convertView.findViewById(UIUtil.getViewId(mContext, "TextDesc"));
			itemView.RelativeParent = (RelativeLayout)convertView.findViewById(UIUtil.getViewId(mContext, "RelativeParent"));
			itemView.BtnFavorite = (Button)convertView.findViewById(UIUtil.getViewId(mContext, "ImageStar"));
			itemView.ImageHot = (ImageView)convertView.findViewById(UIUtil.getViewId(mContext, "ImageHot"));
			// The badge starts hidden on a new row; each bind below decides whether to show it.
			itemView.ImageHot.setVisibility(View.INVISIBLE);
			convertView.setTag(itemView);
			
			mBtnList.add(itemView.BtnFavorite);
		}
		else
		{
			itemView = (ListItemView)convertView.getTag();
		}
		
		// The listener is reattached on every bind because a recycled row may now show a different
		// position, and the captured position must match it.
		itemView.BtnFavorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mOnItemBtnListener.onBtnClick(position);
			}
		});
		
		if(mList.get(position).getFavorite())
		{
			itemView.BtnFavorite.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1850700001"));
		}
		else
		{
			itemView.BtnFavorite.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1850700000"));
		}
		
		// Hot takes priority: an entry flagged both hot and new shows only the hot badge.
		if(mList.get(position).isHot)
		{
			itemView.ImageHot.setVisibility(View.VISIBLE);
			itemView.ImageHot.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_animation_hot"));
		}
		else if(mList.get(position).isNew)
		{
			itemView.ImageHot.setVisibility(View.VISIBLE);
			itemView.ImageHot.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_animation_new"));
		}
		else
		{
			itemView.ImageHot.setVisibility(View.INVISIBLE);
		}
		// Both badge resources are read back as AnimationDrawable, so they must be animation-list
		// drawables. The start is posted to this thread's message queue so it runs after the
		// current bind, and setOneShot(false) makes it loop.
		if(mList.get(position).getHot() || mList.get(position).getNew())
		{
			final AnimationDrawable anim = (AnimationDrawable)itemView.ImageHot.getBackground();
			anim.setOneShot(false);
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					anim.start();
				}
			});
		} 
					
		String title = mList.get(position).getTitle();
		String latestTime = mList.get(position).getTime();
		String descDetail = mList.get(position).getDesc();
		itemView.TextTitle.setText(title);
		itemView.TextTime.setText(latestTime);
		itemView.TextDesc.setText(descDetail);
		if(mSelectItemIndex == position)
		{
			itemView.RelativeParent.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400109"));		
		}
		else
		{
			itemView.RelativeParent.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400108"));		
			
		}
		
		return convertView;
	}
	public void setSelectItem(int selectedItem)
	{
		
		mSelectItemIndex = selectedItem;
	}
	
	/**
	 * Appends at the end; nothing is redrawn until the caller notifies the adapter.
	 */
	public void addItem(String title, String latestTime, String desc, boolean favorite, boolean newOne, boolean hotOne)
	{
		ListItem item = new ListItem();
		item.setTitle(title);
		item.setTime(latestTime);
		item.setDesc(desc);
		item.setFavorite(favorite);
		item.setNew(newOne);
		item.setHot(hotOne);
		mList.add(item);
		
	}
	
	/**
	 * Positions at or past the end are ignored, e.g. position 3 with three entries changes
	 * nothing; the caller redraws afterwards.
	 */
	public void changeFavoriteStatus(int position)
	{
		if(position < mList.size())
		{
			ListItem item = mList.get(position);
			item.setFavorite(!item.getFavorite());
			
		}
		
	}
	public void setOnItemBtnClickListener(onItemBtnListener listener)
	{
		mOnItemBtnListener = listener;
	}
	
	private class ListItem
	{
		private String title;
		private String latestTime;
		private String desc;
		private boolean isFavorite;
		
		private boolean isNew;
		private boolean isHot;

		public String getTitle() 
		{
		
			return title;
		}

		public void setTitle(String title) 
		{
			
			this.title = title;
		}

		public String getTime()
		{
			return latestTime;
		}
		
		public void setTime(String latestTime)
		{
			this.latestTime = latestTime;
		}
		
		public String getDesc()
		{
			return desc;
		}
		
		public void setDesc(String desc)
		{
			this.desc = desc;
		}
		
		public boolean getFavorite()
		{
			return isFavorite;
		}
		
		public void setFavorite(boolean isFavorite)
		{
			this.isFavorite = isFavorite;
		}

		public boolean getNew() {

	return isNew;
}

public void setNew(boolean isNew) {

	this.isNew = isNew;
}
		public boolean getHot() {

			return isHot;
		}

		public void setHot(boolean isHot) {

			this.isHot = isHot;
		}



		
	}

	private class ListItemView
	{
		RelativeLayout RelativeParent;
		TextView TextTitle;
		TextView TextTime;
		TextView TextDesc;
		Button BtnFavorite;

		ImageView ImageHot;
	}
	
	/**
	 * Receives the position of the row whose star was pressed.
	 */
	public interface onItemBtnListener
	{
		public void onBtnClick(int position);
		
	}

	
	/**
	 * Unlike the group adapter's clear(), no fixed entries are added back, so the list ends up
	 * empty.
	 */
	public void clear()
	{
		mSelectItemIndex = -1;
		mList.clear();
	}
}
