/*
 * Backs a list of text rows in which the row at the selected position gets one background drawable
 * and every other row another, both set by resource id. Callers add rows with addTitle, move the
 * highlight with setSelectItem and empty the list with clear, and the list widget reads rows
 * through getCount and getView. Titles are stored exactly as passed.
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

public class ServerGroupListAdapter extends BaseAdapter {
    /**
     * Position of the highlighted row; the constructor starts it at 0 and clear resets it to -1,
     * which matches no row.
     */
    private int mSelectItemIndex = -1;
    private Context mContext;
    private ArrayList<ListItem> mList;

    private class ListItem {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String value) {
            title = value;
        }
    }

    /**
     * Holds the row's child views as the view tag so recycled rows skip the lookups.
     */
    private class ListItemView {
        ImageView ImgBg;

        TextView TextTitle;
    }

    public ServerGroupListAdapter(Context context) {
        mContext = context;
        mSelectItemIndex = 0;
        mList = new ArrayList<ListItem>();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ListItemView itemView = null;
        if (view == null) {

            view = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "listview_center"), null);
            itemView = new ListItemView();
            itemView.TextTitle = (TextView) view.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
            itemView.ImgBg = (ImageView) view.findViewById(UIUtil.getViewId(mContext, "ImageBg"));
            view.setTag(itemView);
        } else {
            itemView = (ListItemView) view.getTag();
        }

        String title = mList.get(position).getTitle();
        itemView.TextTitle.setText(title);
        // Both branches set a background because a recycled row still shows the one from its
        // previous position.
        if (mSelectItemIndex == position) {
            itemView.ImgBg.setBackgroundResource(UIUtil.getDrawableId(mContext,"launcher_1851400109"));
        } else {
            itemView.ImgBg.setBackgroundResource(UIUtil.getDrawableId(mContext,"launcher_1851400108"));
        }
        return view;
    }

    /**
     * Takes effect only when rows are bound again, as after notifyDataSetChanged.
     */
    public void setSelectItem(int index) {
        mSelectItemIndex = index;
    }

    public void addTitle(String title) {
        ListItem item = new ListItem();
        item.setTitle(title);
        mList.add(item);
    }

    public void clear() {
        mSelectItemIndex = -1;
        mList.clear();
    }
}
