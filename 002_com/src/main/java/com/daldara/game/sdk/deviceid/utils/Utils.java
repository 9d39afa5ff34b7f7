/*
 * Static helpers for the device-id code: an Android 10 check, an emptiness test and a sleep that
 * keeps the interrupt status.
 */
package com.daldara.game.sdk.deviceid.utils;

import android.os.Build;

public class Utils {

    // Android 10 以上
    public static boolean isAndroidQ_29() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * True only for null or a zero-length CharSequence; any other object, such as the Integer 0,
     * counts as not empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        return obj instanceof CharSequence && ((CharSequence) obj).length() == 0;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the sleep just ends early.
            Thread.currentThread().interrupt();
        }
    }
}
