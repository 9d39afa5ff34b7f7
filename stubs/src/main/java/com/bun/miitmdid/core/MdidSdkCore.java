/*
 * Stand-in for the MSA SDK (com.bun.miitmdid), which can't be had here. No vendor id provider can be
 * reached on this machine: without a vendor id service package installed InitSdk answers 1008612
 * (unsupported device); with one installed it answers 1008614 (result later) and then reports
 * "not supported" (OnSupport(false, null)) on the main thread.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.weltania.github.gzuliyujiang.oaid.DeviceID;

public class MdidSdkCore {
    private static final String TAG = "MdidSdk";
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    private static final int INIT_ERROR_RESULT_DELAY = 1008614;

    public static int InitSdk(Context cxt, boolean isLogOn, final IIdentifierListener listener) {
        if (!DeviceID.supportedOAID(cxt)) {
            logd(isLogOn, "no vendor id service");
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnSupport(false, null);
                }
            }
        });
        return INIT_ERROR_RESULT_DELAY;
    }

    public static void logd(boolean debug, String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void loge(boolean debug, Exception tr) {
        if (debug) {
            Log.e(TAG, String.valueOf(tr), tr);
        }
    }
}
