/*
 * Keeps the application context set by init for the other helpers, and copies plain text to and
 * from the clipboard; the clipboard methods need init to have run.
 */
package com.fenrerel.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Utils {

    private static Context context;

    public static void init(Context ctx) {
        // Storing the application context rather than the given one keeps no Activity alive.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getClipboardText() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Returns "" when there is no clip, the clip has no items, or the first item has no text.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
