/*
 * Dialog base that keeps its context so subclasses can turn raw image resources into drawables.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.zalvidor.shentu.util.Tools;

import java.io.InputStream;

public class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    // 以RGB_565从原始资源流解码图片
    public BitmapDrawable getBitMap(int imageID) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha, which is half the memory of
        // ARGB_8888, so any transparency in the image is dropped.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in = mContext.getResources().openRawResource(imageID);
        Bitmap bm = BitmapFactory.decodeStream(in, null, opt);
        // A failure while closing is only logged by Tools.close and does not stop the drawable
        // from being returned.
        Tools.close(in);
        return new BitmapDrawable(mContext.getResources(), bm);
    }
}
