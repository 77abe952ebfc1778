/*
 * Copies plain text to the system clipboard through the activity's clipboard service, labelled
 * "text"; the new clip replaces the old one.
 */
package com.zalvidor.shentu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class PlatformSDK {
    // 复制到剪贴板
    public static void setPasteboardText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
