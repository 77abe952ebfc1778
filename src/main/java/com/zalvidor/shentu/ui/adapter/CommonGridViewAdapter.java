/*
 * Feeds a grid of text cells from a list of titles and highlights at most one of them: the cell
 * whose position equals the selected index. Callers fill the list with addTitle, pick a cell with
 * setSelectItem and reset both with clear. getView reads the list and the index each time it binds
 * a cell, so a change shows only once the grid binds its cells again.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;

import java.util.ArrayList;

/**
 * Grid cells of titles; the selected cell shows the second background and text colour.
 */
public class CommonGridViewAdapter extends BaseAdapter {
    /**
     * -1 matches no position, so no cell is highlighted until setSelectItem is called or after
     * clear.
     */
    private int mSelectItemIndex = -1;
    private Context mContext;
    private ArrayList<String> mList = new ArrayList<String>();
    private int mBg;
    private int mSelectedBg;
    private int mTextColor;
    private int mSelectedTextColor;
    private int mTextSize;
    private int mItemHeight;

    /**
     * bg and selectedBg are drawable resource ids. The two colour strings go through
     * Color.parseColor, so a string it cannot parse throws here rather than when a cell is bound.
     */
    public CommonGridViewAdapter(Context context, int bg, int selectedBg, String textColor,
                                 String selectedTextColor, int textSize, int itemHeight) {
        mContext = context;
        mBg = bg;
        mSelectedBg = selectedBg;
        mTextColor = Color.parseColor(textColor);
        mSelectedTextColor = Color.parseColor(selectedTextColor);
        mTextSize = textSize;
        mItemHeight = itemHeight;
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
        // The height is set only when a cell is first inflated, and a recycled view keeps it.
        // Text, size, colour and background are set again below for every position, because a
        // recycled cell may have shown another title or the highlight.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "st_gridview_item"), parent, false);
            UIUtil.setVisibleHeight(view, mItemHeight);
        }
        TextView textTitle = (TextView) view.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
        UIUtil.setTextSize(textTitle, mTextSize);
        textTitle.setText(mList.get(position));
        boolean selected = mSelectItemIndex == position;
        textTitle.setTextColor(selected ? mSelectedTextColor : mTextColor);
        textTitle.setBackgroundResource(selected ? mSelectedBg : mBg);
        return view;
    }

    public void setSelectItem(int index) {
        mSelectItemIndex = index;
    }

    public void addTitle(String title) {
        mList.add(title);
    }

    public void clear() {
        mSelectItemIndex = -1;
        mList.clear();
    }
}
