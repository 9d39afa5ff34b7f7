/* Stand-in for the MSA SDK (com.bun.miitmdid), which can't be had here: answers as MdidSdkCore does. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context cxt, boolean isLogOn, IIdentifierListener listener) {
        return MdidSdkCore.InitSdk(cxt, isLogOn, listener);
    }
}
