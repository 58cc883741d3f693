/*
 * On API 28 and above, lets the window lay out into the display cutout on the short edges; below
 * 28 it does nothing. From 28 on, context must be an Activity because it is cast.
 */
package com.fenrerel.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class ScreenAdaptationUtil {

    public static void adaptScreen(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }
}
