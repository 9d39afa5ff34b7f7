package com.ixdevel.mwsdk.internal.biz;

import android.content.Context;

import com.daldara.game.sdk.deviceid.IDHelper;

/**
 * The device id requests carry (OAID when known, else ANDROID_ID; see IDHelper).
 */
public class DeviceIdUtil {
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        return IDHelper.getDeviceId(context);
    }
}
