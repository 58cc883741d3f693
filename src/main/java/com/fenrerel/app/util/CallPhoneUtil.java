/*
 * Opens the dialer with tel parsed as the data URI; ACTION_DIAL places no call by itself.
 */
package com.fenrerel.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallPhoneUtil {

    public static void callPhone(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
        context.startActivity(intent);
    }
}
