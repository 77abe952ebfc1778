/*
 * Backs a list of text rows in which the row at the selected position gets a highlight text color
 * and background image, and every other row gets a plain pair. Callers fill the list with
 * addTitle, move the highlight with setSelectItem and empty it with clear, and the list widget
 * then pulls rows through getCount and getView. Both row backgrounds are decoded from raw
 * resources by getBitMap on each bind.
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

public class ServerGroupList2Adapter extends BaseAdapter {
    /**
     * Position of the highlighted row; -1 matches no row. The constructor sets 0, so a fresh
     * adapter highlights its first row, while clear sets -1 so none is highlighted.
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
     * Child views of one inflated row, kept as the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    private class ListItemView {
        ImageView ImgBg;

        TextView TextTitle;
    }

    public ServerGroupList2Adapter(Context context) {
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

    /**
     * The id is just the position, so ids are not tied to a title and shift after clear and
     * re-adding.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ListItemView itemView = null;
        if (view == null) {

            view = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "listview_center2"), null);
            itemView = new ListItemView();
            itemView.TextTitle = (TextView) view.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
            itemView.ImgBg = (ImageView) view.findViewById(UIUtil.getViewId(mContext, "ImageBg"));
            view.setTag(itemView);
        } else {
            itemView = (ListItemView) view.getTag();
        }

        String title = mList.get(position).getTitle();
        itemView.TextTitle.setText(title);
        // Both branches set color and background because a recycled row keeps whatever its last
        // position gave it; a row reused from selected position 0 for position 3 would otherwise
        // stay highlighted.
        if (mSelectItemIndex == position) {
            itemView.TextTitle.setTextColor( mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont2")));
            itemView.ImgBg.setBackground(getBitMap(UIUtil.getDrawableId(mContext,"image44")));
        } else {
            itemView.TextTitle.setTextColor( mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont7")));
            itemView.ImgBg.setBackground(getBitMap(UIUtil.getDrawableId(mContext,"image42")));
        }
        return view;
    }

    /**
     * Only stores the index; rows show the new highlight once they are bound again, such as after
     * the caller invokes notifyDataSetChanged.
     */
    public void setSelectItem(int index) {
        mSelectItemIndex = index;
    }

    public void addTitle(String title) {
        ListItem item = new ListItem();
        // The stored and displayed text is the output of Tools.StringFilter, not the raw argument.
        item.setTitle(Tools.StringFilter(title));
        mList.add(item);
    }

    public void clear() {
        mSelectItemIndex = -1;
        mList.clear();
    }

    /**
     * Decodes a new bitmap on every call, with RGB_565 at 2 bytes per pixel against 4 for
     * ARGB_8888 and no alpha channel, then wraps it with the context's resources so density
     * scaling applies.
     */
    public BitmapDrawable getBitMap(int imageID){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream in = mContext.getResources().openRawResource(imageID);
        Bitmap bm = BitmapFactory.decodeStream(in, null, opt);
        Tools.close(in);
        return new BitmapDrawable(mContext.getResources(), bm);
    }
}
