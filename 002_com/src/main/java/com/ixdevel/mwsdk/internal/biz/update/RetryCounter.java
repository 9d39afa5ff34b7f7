/*
 * Stores a skip count for each version string in private shared preferences. The context comes
 * from DownloadManager, so checkUpdate must set it before any call.
 */
package com.ixdevel.mwsdk.internal.biz.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录每个版本被跳过的次数
 */
public class RetryCounter {

    private static final String PREFS = "ch_update_skip";

    private static SharedPreferences prefs() {
        return DownloadManager.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getSkipCount(String version) {
        return prefs().getInt(version, 0);
    }

    public static void setSkipCount(String version, int count) {
        prefs().edit().putInt(version, count).apply();
    }
}
