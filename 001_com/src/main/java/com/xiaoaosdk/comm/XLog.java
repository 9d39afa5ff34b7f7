/*
 * The static flag starts false and is process-wide, so one setDebug call, such as XoSdk.setDebug,
 * covers every caller.
 */
package com.xiaoaosdk.comm;

import android.util.Log;

/**
 * XOSDK日志，只在DEBUG模式下打印
 */
public class XLog {

	public static final String TAG = "XoSdk";

	private static boolean debug;

	public static void setDebug(boolean debug) {
		XLog.debug = debug;
	}

	public static void v(String msg) {
		if (debug) {
			Log.v(TAG, msg);
		}
	}
}
