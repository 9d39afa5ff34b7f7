/*
 * Joins a tag and arguments with single spaces and logs them all under one fixed tag. d and debug
 * behave the same.
 */
package com.ixdevel.mwsdk.utils;

import android.util.Log;

/**
 * Logs the arguments joined by spaces under the tag "CHSdk".
 */
public class LogUtil {
    private static final String TAG = "CHSdk";

    public static void d(String tag, Object... args) {
        Log.d(TAG, join(tag, args));
    }

    public static void debug(String tag, Object... args) {
        Log.d(TAG, join(tag, args));
    }

    public static void e(String tag, Object... args) {
        Log.e(TAG, join(tag, args));
    }

    public static void e(Throwable t, Object... args) {
        // The empty tag makes the message start with a space, for example " SDKParams
        // ch_developer_config.properties".
        Log.e(TAG, join("", args), t);
    }

    private static String join(String tag, Object... args) {
        StringBuilder sb = new StringBuilder(tag == null ? "" : tag);
        if (args != null) {
            for (Object a : args) {
                sb.append(' ').append(a);
            }
        }
        return sb.toString();
    }
}
