/*
 * Reads and writes one private preferences file through the context from Utils, so Utils.init must
 * run first. put saves with apply, which updates memory at once and disk later.
 */
package com.fenrerel.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences("fenrerel", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // A null value removes the key.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    public static long get(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static String get(String key, String defValue) {
        return sp().getString(key, defValue);
    }
}
