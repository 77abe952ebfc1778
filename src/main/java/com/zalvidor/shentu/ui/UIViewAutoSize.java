/*
 * Sets a view's layout size from a raw image resource, scaled to the real screen height that
 * MainActivity records.
 */
package com.zalvidor.shentu.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.hzyotoy.base.util.ScreenUtil;
import com.zalvidor.shentu.util.Tools;

import java.io.InputStream;

public class UIViewAutoSize {
    // 按图片的像素大小设置控件大小, 以720高的设计按屏幕高度缩放
    public static void autoSize(Context context, int drawableId, View view) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Reads only the image bounds, so no bitmap memory is allocated.
        opt.inJustDecodeBounds = true;
        InputStream in = context.getResources().openRawResource(drawableId);
        BitmapFactory.decodeStream(in, null, opt);
        Tools.close(in);
        // Example: a 200x100 image on a 1080-pixel-high screen gives a scale of 1.5 and a 300x150
        // view.
        float scale = ScreenUtil.sRealPixelHeight / 720f;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (opt.outWidth * scale);
        params.height = (int) (opt.outHeight * scale);
        view.setLayoutParams(params);
    }
}
