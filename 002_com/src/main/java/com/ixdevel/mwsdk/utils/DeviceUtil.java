/*
 * Device facts for requests: operator name, epoch seconds, first configured locale and battery
 * percent.
 */
package com.ixdevel.mwsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceUtil {
    /** The network operator's name; empty when unknown. */
    public static String getOperator(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** Seconds since the epoch. */
    public static String getTimestamp() {
        // Integer division truncates: 5999 ms gives "5".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /** Battery percent, -1 when unknown. */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Example: level 45 with scale 50 gives 90. A missing level or a non-positive scale gives
        // -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
