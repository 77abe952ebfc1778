/*
 * Static helpers: logging under one tag, closing a stream while only logging the error, a
 * digits-only check, and full-width to ASCII conversion.
 */
package com.zalvidor.shentu.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class Tools {
    private static final String TAG = "shentu";

    public static void log(String info) {
        Log.d(TAG, info);
    }

    public static void printExceptionInfo(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    // 关闭流, 关闭时的异常只记下
    public static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            printExceptionInfo(e);
        }
    }

    // 只含数字
    public static boolean isNumeric(String str) {
        // matches must cover the whole string, so an empty string returns false, and so does any
        // string with a sign or a decimal point.
        return str.matches("[0-9]+");
    }

    // 全角字符转半角
    public static String StringFilter(String str) {
        // U+3000 becomes an ASCII space, and U+FF01 to U+FF5E move down by 0xFEE0 into U+0021 to
        // U+007E. For example, U+FF11 becomes '1' (U+0031).
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }
}
