/*
 * A second singleton over SdkManager that shares XoSdk's init and login translation, picks
 * interactive or silent login by a flag, and sends recharge events with orderId, amount and
 * productId parameters. Its first getInstance also runs XoSdk.init, so it works on its own, but
 * initialises SdkManager again if XoSdk is also created.
 */
package com.xiaoaosdk.comm;

import android.app.Activity;

import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * XO统计SDK：初始化、登录，充值与充值成功事件经 SdkManager.reportEvent 上报
 */
public class XoStatisticsSdk {

	private static XoStatisticsSdk instance;

	private Activity activity;
	/**
	 * Defaults to true, so showLoginView opens the login screen unless setLoginType(false) was
	 * called.
	 */
	private boolean loginView = true;

	private XoStatisticsSdk(Activity activity) {
		this.activity = activity;
	}

	public static synchronized XoStatisticsSdk getInstance(Activity activity) {
		if (instance == null) {
			instance = new XoStatisticsSdk(activity);
			XoSdk.init(activity);
		} else {
			instance.activity = activity;
		}
		return instance;
	}

	/**
	 * true：showLoginView 打开登录界面；false：用最近登录的账号静默登录
	 */
	public void setLoginType(boolean loginView) {
		this.loginView = loginView;
	}

	public void showLoginView(XoLoginCallBack callBack) {
		if (loginView) {
			SdkManager.defaultSDK().login(activity, XoSdk.loginListener(callBack));
		} else {
			// Unlike XoSdk.SilentLoginView, a failed silent login is passed on as is and never
			// falls back to the login screen.
			SdkManager.defaultSDK().silentLogin(activity, XoSdk.loginListener(callBack));
		}
	}

	/**
	 * 充值（支付前）事件，需先调用 getInstance
	 */
	public static void doRechargeEvent(String orderId, String amt, String productId) {
		// Static, so it has no Activity with which to build the instance; before getInstance the
		// event is dropped with only a debug log.
		if (instance == null) {
			XLog.v("doRechargeEvent: getInstance first");
			return;
		}
		instance.report("recharge", orderId, amt, productId);
	}

	/**
	 * 充值成功事件
	 */
	public void doRechargeSuccessEvent(String orderId, String amt, String productId) {
		report("recharge_success", orderId, amt, productId);
	}

	private void report(final String event, String orderId, String amt, String productId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("amount", amt);
		params.put("productId", productId);
		SdkManager.defaultSDK().reportEvent(activity, event, params, new SDKCallBackListener() {
			@Override
			public void callBack(int code, String msg) {
				XLog.v(event + "=" + code + "," + msg);
			}
		});
	}

	public static void onResume(Activity activity) {
		SdkManager.defaultSDK().onResume(activity);
	}

	public static void onPause(Activity activity) {
		SdkManager.defaultSDK().onPause(activity);
	}
}
