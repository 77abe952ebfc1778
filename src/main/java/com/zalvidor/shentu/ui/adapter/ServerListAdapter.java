/*
 * Backs a list of text rows where the row at the selected position gets a highlight text color and
 * background drawable and every other row a plain pair, both set by resource id. Callers add rows
 * with addTitle, move the highlight with setSelectItem and empty the list with clear, and the
 * widget binds rows through getView. Titles are stored exactly as passed.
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

public class ServerListAdapter extends BaseAdapter {
    /**
     * Position of the highlighted row; 0 after construction, -1 after clear, which matches no row.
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
     * Child views cached as the row's tag so recycled rows skip findViewById.
     */
    private class ListItemView {
        ImageView ImgBg;

        TextView TextTitle;
    }

    public ServerListAdapter(Context context) {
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
        // When position is not below mList.size(), no row is bound and null is returned.
        if(mList.size() <= position){
            return null;
        }
        String title = mList.get(position).getTitle();
        itemView.TextTitle.setText(title);
        // Both branches set color and background since a recycled row keeps its previous
        // position's look.
        if (mSelectItemIndex == position) {
            itemView.TextTitle.setTextColor( mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont2")));
            itemView.ImgBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400107"));
        } else {
            itemView.TextTitle.setTextColor( mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont6")));
            itemView.ImgBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400106"));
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
