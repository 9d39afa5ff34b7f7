/*
 * Obtains device identifiers into one shared IdInfo. requestId first tries Official; on failure it
 * calls MdidSdkCore.InitSdk25 and copies the supplier's AAID, VAID and OAID into idInfo. On either
 * path the caller's listener is handed to IDHelper$5, run on a new thread. getDeviceId reads that
 * shared IdInfo and falls back to ANDROID_ID when no OAID has been stored.
 */
package com.daldara.game.sdk.deviceid;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.daldara.game.sdk.deviceid.callback.IDResultListener;
import com.daldara.game.sdk.deviceid.callback.OnDeviceIdListener;
import com.daldara.game.sdk.deviceid.plan.Official;
import com.daldara.game.sdk.deviceid.utils.Utils;
import com.weltania.oaid.MdidSdkCore;

/**
 * 设备标识：先走官方 MSA SDK（Official），失败时改用 MdidSdkCore 的替代方案。
 */
public class IDHelper {
    public static final String TAG = "IDHelper";
    // 超时时间 (ms)
    private static final long TIMEOUT = 4000L;

    /**
     * One IdInfo for the whole process; every request writes into it and getDeviceId reads from
     * it.
     */
    private static final IdInfo idInfo = new IdInfo();
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile IDHelper instance;

    private IDHelper() {
    }

    public static IDHelper getInstance() {
        if (instance == null) {
            synchronized (IDHelper.class) {
                if (instance == null) {
                    instance = new IDHelper();
                }
            }
        }
        return instance;
    }

    public static long getTimeout() {
        return TIMEOUT;
    }

    public static IdInfo getIdInfo() {
        return idInfo;
    }

    public void requestId(final Application app, final OnDeviceIdListener listener) {
        new Official(app, new IDResultListener() {
            @Override
            public void onSuccess() {
                // On success nothing is copied into idInfo here; the listener is notified
                // directly.
                notifyListener(listener);
            }

            @Override
            public void onFailure() {
                Log.d(TAG, "Official 获取失败, 使用 MdidSdkCore...");
                // The listener is notified whatever isSupport says, even when no identifiers were
                // obtained.
                MdidSdkCore.InitSdk25(app, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier supplier) {
                        // A null supplier leaves the earlier values in place, which start out as
                        // empty strings.
                        if (supplier != null) {
                            idInfo.setAAID(supplier.getAAID());
                            idInfo.setVAID(supplier.getVAID());
                            idInfo.setOAID(supplier.getOAID());
                        }
                        notifyListener(listener);
                    }
                });
            }
        });
    }

    private void notifyListener(OnDeviceIdListener listener) {
        // Notification runs on a fresh thread, not on the thread that delivered the result.
        new Thread(new IDHelper$5(this, listener)).start();
    }

    /**
     * 已取得 OAID 时返回 OAID，否则返回 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        // With OAID still "", isEmpty is true and the result is the ANDROID_ID setting instead.
        String oaid = idInfo.getOAID();
        if (!Utils.isEmpty(oaid)) {
            return oaid;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
