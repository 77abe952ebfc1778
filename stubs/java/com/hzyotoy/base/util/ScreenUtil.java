package com.hzyotoy.base.util;

import android.content.Context;

/**
 * Stand-in for the screen helper of the hzyotoy base library, which is not served: it keeps the
 * real screen size, that MainActivity reads at start, and converts dp to px.
 */
public class ScreenUtil {
    public static int sRealPixelWidth = 0;
    public static int sRealPixelHeight = 0;

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
