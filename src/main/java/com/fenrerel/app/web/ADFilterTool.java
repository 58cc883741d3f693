/*
 * Reports whether a URL contains any entry of the adBlockUrl string array as a plain substring. It
 * returns false when no entry matches or the array is empty.
 */
package com.fenrerel.app.web;

import android.content.Context;

import com.fenrerel.app.R;

public class ADFilterTool {

    public static boolean isAdUrl(Context context,String url) {
        String[] adUrlList = context.getResources().getStringArray(R.array.adBlockUrl);
        for (String urlStr : adUrlList) {
            if (url.contains(urlStr)) {
                return true;
            }
        }
        return false;
    }
}
