/*
 * getIdentifier gives 0 for a name it can't find. While ScreenUtil.sRealPixelHeight is still 0,
 * every scaled size is 0; a size of 360 on a 1080-high screen becomes 540.
 */
package com.hzyotoy.base.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Stand-in for the UI helper of the hzyotoy base library, which is not served. Resources are
 * looked up by name in the app's package; sizes are given for a 1280x720 design and scaled by
 * the real screen height.
 */
public class UIUtil {
    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static int scale(double size) {
        return (int) (size * ScreenUtil.sRealPixelHeight / 720.0);
    }

    public static void setVisibleSize(View view, double width, double height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scale(width);
        params.height = scale(height);
        view.setLayoutParams(params);
    }

    public static void setVisibleWidth(View view, double width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scale(width);
        view.setLayoutParams(params);
    }

    public static void setVisibleHeight(View view, double height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = scale(height);
        view.setLayoutParams(params);
    }

    public static void setTextSize(TextView textView, int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(size));
    }

    public static void setButtonTextSize(Button button, int size) {
        setTextSize(button, size);
    }
}
