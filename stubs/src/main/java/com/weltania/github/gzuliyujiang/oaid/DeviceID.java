/*
 * Stand-in for the OAID library (gzuliyujiang oaid), which can't be had here. OAID is supported only
 * when a vendor id service package is installed; no such service can be reached on this machine, so
 * getOAID always reports an error.
 */
package com.weltania.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceID {
    private static final String[] VENDOR_SERVICES = {"com.mdid.msa", "com.huawei.hwid", "com.hihonor.id",
            "com.heytap.openid", "com.samsung.android.deviceidservice", "com.zui.deviceidservice",
            "com.meizu.flyme.openidsdk", "com.coolpad.deviceidsupport"};

    private DeviceID() {
    }

    public static boolean supportedOAID(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : VENDOR_SERVICES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        return false;
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new IllegalStateException("OAID service not reachable"));
    }
}
