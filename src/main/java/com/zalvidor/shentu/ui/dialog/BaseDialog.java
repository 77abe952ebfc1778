package com.zalvidor.shentu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    // 以RGB_565从原始资源流解码图片
    public BitmapDrawable getBitMap(int iamgeID) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeStream(mContext.getResources().openRawResource(iamgeID), null, opt);
        return new BitmapDrawable(mContext.getResources(), bm);
    }
}
