/*
 * Feeds an expandable list whose groups are strings and whose children are string lists. Children
 * are stored per group index in mChildList, kept in step with mGroupList by group position.
 * Selection is a group/child pair, and only the child matching both indices gets the highlighted
 * background. Lookups are bounds-checked: getChild returns null and getGroup returns 0 for
 * positions past the end. getChildrenCount reports 0 for missing or null child lists. getGroupView
 * hides the expand indicator on groups without children and otherwise picks its drawable by
 * expanded state. addChildItem pads mChildList with nulls so a group's children can be added
 * before earlier groups have any.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentLoginListAdapter extends BaseExpandableListAdapter 
{
	private List<String> mGroupList;
	private List<List<String>> mChildList;
	private Context mContext;
	
	private int mSelectGroupIndex = -1;
	private int mSelectChildIndex = -1;
	
	public RecentLoginListAdapter(Context context)
	{
		mContext = context;
		mSelectGroupIndex = -1;
		mSelectChildIndex = -1;
		mGroupList = new ArrayList<String>();
		mChildList = new ArrayList<List<String>>();
	}
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Out-of-range positions return null, which String.valueOf in getChildView turns into the
		// text "null".
		if(mChildList.size() > groupPosition && mChildList.get(groupPosition).size() > childPosition)
		{
			return mChildList.get(groupPosition).get(childPosition);
		}
		
		return null;
	
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		// Null padding entries left by addChildItem count as groups with zero children.
		if(mChildList.size() > groupPosition && mChildList.get(groupPosition) != null)
		{
			return mChildList.get(groupPosition).size();
		}
		
		return 0;
		
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		ItemHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "expandablelistview_child"), null);
			holder = new ItemHolder();
			holder.TextTitle = (TextView) convertView.findViewById(UIUtil.getViewId(mContext, "TextChild"));
			holder.ImageBg = (ImageView)convertView.findViewById(UIUtil.getViewId(mContext, "ImageBgChild"));
			convertView.setTag(holder);
			
		} else
		{
			holder = (ItemHolder) convertView.getTag();
		}

		holder.TextTitle.setText(String.valueOf(getChild(groupPosition, childPosition)));
		// Both indices must match; setSelectItem(-1, -1) leaves every child unhighlighted.
		if(mSelectGroupIndex == groupPosition && mSelectChildIndex == childPosition)
		{
			holder.ImageBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400092"));
		}
		else
		{
			holder.ImageBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400093"));
	
		}
		
		return convertView;
		
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		if(mGroupList.size() > groupPosition)
		{
			return mGroupList.get(groupPosition);
		}
		
		
		
		// Past the end an Integer 0 is returned, so the group row shows "0".
		return 0;
	}

	@Override
	public int getGroupCount() 
	{
		return mGroupList.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) 
	{
		GroupHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "expandablelistview_parent"), null);
			holder = new GroupHolder();
			holder.TextTitle = (TextView) convertView.findViewById(UIUtil.getViewId(mContext, "TextParent"));
			holder.ImageIndicator = (ImageView)convertView.findViewById(UIUtil.getViewId(mContext, "ImageIndicator"));
			convertView.setTag(holder);
		} else
		{
			holder = (GroupHolder) convertView.getTag();
		}
		
		holder.TextTitle.setText(String.valueOf(getGroup(groupPosition)));
		// Groups with no children show no indicator at all, whatever their expanded state.
		if(getChildrenCount(groupPosition) == 0)
		{
			holder.ImageIndicator.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.ImageIndicator.setVisibility(View.VISIBLE);
			if(isExpanded)
			{
				holder.ImageIndicator.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400099"));
			}
			else
			{
				holder.ImageIndicator.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400098"));
			}
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	public void setSelectItem(int selectedGroup, int selectedChild)
	{
		
		mSelectGroupIndex = selectedGroup;
		mSelectChildIndex = selectedChild;
	}
	
	public void addGroupItem(String title)
	{
		mGroupList.add(title);
		
	}
	
	/**
	 * With 1 stored list and groupIndex 3, nulls are added at 1 and 2, then the list goes in at 3.
	 * With a groupIndex below the current size, the list is inserted there and later groups' lists
	 * shift up by one.
	 */
	public void addChildItem(int groupIndex, List<String> itemList)
	{
		int curSize = mChildList.size();
		if(curSize < groupIndex)
		{
			for(int i = curSize; i < groupIndex; i++)
			{
				mChildList.add(null);
			}
		}
		mChildList.add(groupIndex, itemList);
		
	}

	/**
	 * The selection indices are left as they are; call setSelectItem to reset them.
	 */
	public void clear()
	{
		mGroupList.clear();
		mChildList.clear();
	}
	
	private class GroupHolder
	{
		private TextView TextTitle;
		private ImageView ImageIndicator;
	}
	
	private class ItemHolder
	{
		private TextView TextTitle;
		private ImageView ImageBg;
	}
}
