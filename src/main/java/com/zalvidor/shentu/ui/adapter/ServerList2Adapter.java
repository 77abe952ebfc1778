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

/**
 * Backs a list of rows that each show a title, a "new" badge, a recommend badge and a status
 * image, with the row at the selected position drawn on a different background. Callers add rows
 * with addTitle, passing all four values, move the highlight with setSelectItem and empty the list
 * with clear, and the list widget binds rows through getView. Every bind decodes fresh bitmaps
 * from raw resources through getBitMap for the status image and the row background.
 */
public class ServerList2Adapter extends BaseAdapter {
    /**
     * Position of the highlighted row; starts at 0 from the constructor, and clear sets -1 so no
     * position matches.
     */
    private int mSelectItemIndex = -1;
    private Context mContext;
    private ArrayList<ListItem> mList;

    private class ListItem {
        private String title;
        private boolean isNew;
        /**
         * Picks the status image in getView: 0 and 1 each have their own image, and any other
         * value, negative ones included, shares a third.
         */
        private int status;
        private boolean isRecommend;

        public String getTitle() {
            return title;
        }

        public void setTitle(String value) {
            title = value;
        }

        public boolean getIsNew() {
            return isNew;
        }

        public void setIsNew(boolean v) {
            isNew = v;
        }

        public boolean getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(boolean v) {
            isRecommend = v;
        }


        public int getStatus() {
            return status;
        }

        public void setStatus(int value) {
            status = value;
        }
    }

    /**
     * Row children cached as the view tag; the two badge images keep the backgrounds set at
     * inflation and only change visibility later.
     */
    private class ListItemView {
        ImageView ImgBg;

        TextView TextTitle;
        ImageView ImgIsNew;
        ImageView ImgStatus;
        ImageView ImgIsRecommend;
    }

    public ServerList2Adapter(Context context) {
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
            view = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "listview_center3"), null);
            itemView = new ListItemView();
            itemView.TextTitle = (TextView) view.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
            itemView.ImgBg = (ImageView) view.findViewById(UIUtil.getViewId(mContext, "ImageBg"));
            itemView.ImgIsNew = (ImageView)view.findViewById(UIUtil.getViewId(mContext,"ImageIsNew"));
            // Each badge background is set once here since getView only toggles its visibility;
            // the status background set here is replaced on every bind.
            itemView.ImgIsNew.setBackground(getBitMap(UIUtil.getDrawableId(mContext,"image02")));
            itemView.ImgStatus = (ImageView)view.findViewById(UIUtil.getViewId(mContext,"ImageStatus"));
            itemView.ImgStatus.setBackground(getBitMap(UIUtil.getDrawableId(mContext,"image03")));
            itemView.ImgIsRecommend = (ImageView)view.findViewById(UIUtil.getViewId(mContext,"ImageIsRecommand"));
            itemView.ImgIsRecommend.setBackground(getBitMap(UIUtil.getDrawableId(mContext,"image01")));
            view.setTag(itemView);
        } else {
            itemView = (ListItemView) view.getTag();
        }

        itemView.TextTitle.setText(mList.get(position).getTitle());

        // INVISIBLE instead of GONE keeps the badge's space, so titles line up whether or not a
        // row has the badge.
        if(mList.get(position).getIsNew()){
            itemView.ImgIsNew.setVisibility(View.VISIBLE);
        }
        else{
            itemView.ImgIsNew.setVisibility(View.INVISIBLE);
        }
        // With status 1 the row shows image05, with status 7 or -1 it shows image04.
        if(mList.get(position).getStatus() == 0){
            itemView.ImgStatus.setBackground(getBitMap(UIUtil.getDrawableId(mContext,"image03")));
        }
        else if(mList.get(position).getStatus() == 1){
            itemView.ImgStatus.setBackground(getBitMap(UIUtil.getDrawableId(mContext,"image05")));
        }
        else{
            itemView.ImgStatus.setBackground(getBitMap(UIUtil.getDrawableId(mContext,"image04")));
        }
        if(mList.get(position).getIsRecommend()){
            itemView.ImgIsRecommend.setVisibility(View.VISIBLE);
        }
        else{
            itemView.ImgIsRecommend.setVisibility(View.INVISIBLE);
        }
        // Both branches use colorFont2, so selection changes only the background; both still set
        // it because recycled rows keep the previous position's state.
        if (mSelectItemIndex == position) {
            itemView.TextTitle.setTextColor( mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont2")));
            itemView.ImgBg.setBackground(getBitMap(UIUtil.getDrawableId(mContext,"image32")));
        } else {
            itemView.TextTitle.setTextColor( mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont2")));
            itemView.ImgBg.setBackground(getBitMap(UIUtil.getDrawableId(mContext,"image31")));
        }
        return view;
    }

    /**
     * Decodes a new bitmap on every call, in RGB_565 at 2 bytes per pixel without alpha, and wraps
     * it with the context's resources so density scaling applies; one bind decodes two of these.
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
    
    /**
     * Only stores the index; the highlight moves when rows are bound again, as after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int index) {
        mSelectItemIndex = index;
    }

    /**
     * The title passes through Tools.StringFilter before storage; the other three values are kept
     * as given.
     */
    public void addTitle(String title,boolean isNew, int status, boolean isRecommend) {
        ListItem item = new ListItem();
        item.setTitle(Tools.StringFilter(title));
        item.setIsNew(isNew);
        item.setIsRecommend(isRecommend);
        item.setStatus(status);
        mList.add(item);
    }

    /**
     * After clear, rows added later show no highlight until setSelectItem is called, unlike a
     * fresh adapter that highlights position 0.
     */
    public void clear() {
        mSelectItemIndex = -1;
        mList.clear();
    }
}
