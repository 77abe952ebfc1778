/*
 * Feeds a list view of text rows, one of which can be shown as selected. The list always starts
 * with two fixed titles, "最近登录" and "我的收藏". addTitle appends further titles marked "(开区)", and
 * clear() rebuilds the list back to just the two fixed titles. getView reuses recycled rows
 * through a holder kept in the view tag. It draws the row whose index equals the selected index
 * with colorFont2 and a highlighted background, and every other row with colorFont6. Layouts,
 * views, colours and drawables are all looked up by name through UIUtil.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;

import java.util.ArrayList;

public class AgentGroupListAdapter extends BaseAdapter 
{
	private ArrayList<ListItem> mList;
	private Context mContext;
	/**
	 * Starts at 2, the first row after the two fixed titles, so the first added title begins
	 * highlighted; clear() changes it to -1.
	 */
	private int mSelectItemIndex = 2;
	public AgentGroupListAdapter(Context context) 
	{
		mContext = context;
		mList = new ArrayList<ListItem>();
		ListItem item1 = new ListItem();
		item1.setTitle("最近登录");
		mList.add(item1);
		
		ListItem item2 = new ListItem();
		item2.setTitle("我的收藏");
		mList.add(item2);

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
			// On first use the row is inflated and its views are found once, then cached in the
			// tag so recycled rows skip the lookups.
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
		// Only an exact index match is highlighted; -1 or any index past the end leaves every row
		// unselected.
		if(mSelectItemIndex == position)
		{
			itemView.textView.setTextColor(mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont2")));
			itemView.ImageBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400102"));		
		}
		else
		{
			itemView.textView.setTextColor(mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont6")));
			itemView.ImageBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400101"));		
			
		}
		return convertView;
	}
	/**
	 * Only stores the index; the list redraws only after the caller notifies the adapter of a data
	 * change.
	 */
	public void setSelectItem(int selectedItem)
	{
		
		mSelectItemIndex = selectedItem;
	}
	public void addTitle(String title)
	{
		ListItem item = new ListItem();
		item.setTitle(title + "(开区)");
		mList.add(item);
	}
	
	/**
	 * Unlike the constructor, this leaves nothing selected (-1), while still restoring the two
	 * fixed titles at positions 0 and 1.
	 */
	public void clear()
	{
		mList.clear();
		mSelectItemIndex = -1;	//默认不选中
		ListItem item1 = new ListItem();
		item1.setTitle("最近登录");
		mList.add(item1);
		
		ListItem item2 = new ListItem();
		item2.setTitle("我的收藏");
		mList.add(item2);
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
