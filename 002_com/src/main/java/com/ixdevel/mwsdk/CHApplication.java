/*
 * Application base class that runs lifecycle forwarding only in the app's main process.
 * attachBaseContext compares the package name with the process name read from /proc. Only when
 * they match does it create a LifeManager and attach it. onCreate, onConfigurationChanged and
 * onTerminate then forward to that manager when it exists, so secondary processes skip that work.
 * onCreate also starts an asynchronous device-id request whose answer is only logged here.
 */
package com.ixdevel.mwsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ixdevel.mwsdk.internal.LifeManager;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.daldara.game.sdk.DaldaRaApplication;
import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.IdInfo;
import com.daldara.game.sdk.deviceid.callback.OnDeviceIdListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 
* @ClassName: CHApplication 
* @Description:  此类可以作为Application继承类使用
 */
public class CHApplication extends DaldaRaApplication {
	private static final String TAG = "CHApplication";
	private LifeManager lifeMgr;

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		final String packageName = base.getPackageName();
		final String processName = getProcessName(android.os.Process.myPid());
		// If getProcessName returns null after a read error, equals gives false and the process is
		// treated as secondary, so lifeMgr stays null for its whole life.
		final boolean isMainProcess = packageName.equals(processName);
		LogUtil.debug(TAG, "attachBaseContext", packageName, processName, isMainProcess);
		if (isMainProcess) {
			lifeMgr = new LifeManager(this);
			lifeMgr.attach(base);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.debug(TAG, "onCreate");
		// The device id that the SDKs send (DeviceIdUtil, SdkManager) is OAID once this answers.
		IDHelper.getInstance().requestId(this, new OnDeviceIdListener() {
			@Override
			public void onIdUpdated(IdInfo idInfo) {
				LogUtil.debug(TAG, "onIdUpdated", idInfo.getOAID());
			}
		});
		// lifeMgr is null in every non-main process, which is why this call and the two callbacks
		// below are guarded.
		if (lifeMgr != null) {
			lifeMgr.create();
		}
	}

	/**
	 * 当配置发生变化的时候被调用。 只能做trivial的处理，如果要保持
	 * 住native状态或者需要长时间运行的东西不要放在这里。
	 *
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (lifeMgr != null) {
			lifeMgr.configurationChanged(newConfig);
		}
	}

	/**
	 * The terminate of application.
	 * this method only for test environment.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		if (lifeMgr != null) {
			lifeMgr.terminate();
		}
	}

	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			// For pid 1234 this opens /proc/1234/cmdline, whose first line holds the process name,
			// possibly followed by NUL padding.
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				// String.trim drops leading and trailing characters up to U+0020, which include
				// NUL, so padding after the name is removed before the comparison in
				// attachBaseContext.
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			// Any failure, such as a missing file, is printed and falls through to the null return
			// after the reader is closed.
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

}
