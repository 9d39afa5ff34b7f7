/*
 * A process-wide singleton over SdkManager.defaultSDK() that keeps the latest Activity and the
 * role last given to setAccount. The first getInstance call initialises SdkManager; later calls
 * only swap in the new Activity. Login, bind and pay turn SdkManager's numeric codes and JSON
 * messages into this package's callbacks. Payment reads the stored role, so setAccount should
 * precede reuqrstPaytype. XoStatisticsSdk reuses init and loginListener.
 */
package com.xiaoaosdk.comm;

import android.app.Activity;
import android.content.Intent;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.sdk.login.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * XOSDK入口：登录、绑定、角色与事件上报、支付，都交给 SdkManager 完成。
 * appid/appkey 取自 assets/xo.config 的 GameID:/AppKey: 行。
 */
public class XoSdk {

	private static XoSdk instance;

	private Activity activity;
	private String roleId;
	private String roleName;
	private String serverId;

	private XoSdk(Activity activity) {
		this.activity = activity;
	}

	/**
	 * synchronized so two threads cannot both see null and build two instances; init runs only
	 * when the instance is created.
	 */
	public static synchronized XoSdk getInstance(Activity activity) {
		if (instance == null) {
			instance = new XoSdk(activity);
			init(activity);
		} else {
			instance.activity = activity;
		}
		return instance;
	}

	/**
	 * 以 xo.config 的配置初始化 SdkManager
	 */
	static void init(Activity activity) {
		DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
		// readConfig returns an empty string when the asset or the line is missing, and that empty
		// value is passed on as the id or key.
		setting.setAppid(PubUtils.getGameID(activity));
		setting.setAppkey(PubUtils.getAppKey(activity));
		SdkManager.defaultSDK().initSDK(activity, setting, new SDKCallBackListener() {
			@Override
			public void callBack(int code, String msg) {
				XLog.v("init=" + code + "," + msg);
			}
		});
	}

	/**
	 * 把 SdkManager 的登录结果（210带 uid/account/token）转成 UserBean
	 */
	static SDKCallBackListener loginListener(final XoLoginCallBack callBack) {
		return new SDKCallBackListener() {
			@Override
			public void callBack(int code, String msg) {
				// 210 is the success code; any other code, and a 210 whose message is not a JSON
				// object, reach loginFail with the raw message.
				if (code != 210) {
					callBack.loginFail(msg);
					return;
				}
				try {
					JSONObject json = new JSONObject(msg);
					// optString gives an empty string for an absent field, so a success reply
					// lacking token still reaches loginSuccess, with an empty token.
					callBack.loginSuccess(new UserBean(json.optString("uid"), json.optString("account"),
							json.optString("token")));
				} catch (JSONException e) {
					callBack.loginFail(msg);
				}
			}
		};
	}

	public void setDebug(boolean debug) {
		XLog.setDebug(debug);
		// A null setting is skipped, leaving only the log flag changed.
		DaldaRaSdkSetting setting = SdkManager.defaultSDK().getBoRanSdkSetting();
		if (setting != null) {
			setting.setDEBUG(debug);
		}
	}

	/**
	 * 用最近登录的账号静默登录；失败且 showView 为 true 时打开登录界面
	 */
	public void SilentLoginView(final boolean showView, final XoLoginCallBack callBack) {
		final SDKCallBackListener listener = loginListener(callBack);
		SdkManager.defaultSDK().silentLogin(activity, new SDKCallBackListener() {
			@Override
			public void callBack(int code, String msg) {
				// With showView true, a failed silent login falls through to the interactive
				// login, and the game receives only that second result; with false, the failure is
				// passed on unchanged.
				if (code != 210 && showView) {
					SdkManager.defaultSDK().login(activity, listener);
				} else {
					listener.callBack(code, msg);
				}
			}
		});
	}

	public void showLoginView(XoLoginCallBack callBack) {
		SdkManager.defaultSDK().login(activity, loginListener(callBack));
	}

	/**
	 * 账号绑定
	 */
	public void showRegistView(final XoRegistCallBack callBack) {
		SdkManager.defaultSDK().bindAccount(activity, new SDKCallBackListener() {
			@Override
			public void callBack(int code, String msg) {
				if (code == 230) {
					callBack.registSuccess();
				} else {
					callBack.registFail(msg);
				}
			}
		});
	}

	/**
	 * 提交角色id，账号昵称，角色所在区服（创建角色上报）
	 */
	public void setAccount(String roleId, String roleName, String serverId) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.serverId = serverId;
		GameRoleInfo info = new GameRoleInfo();
		info.setRoleId(roleId);
		info.setRoleName(roleName);
		info.setServerId(serverId);
		// The server id also fills the server name, since no name is passed in.
		info.setServerName(serverId);
		// Creation time in whole seconds: 12345 ms becomes 12.
		info.setRoleCTime(System.currentTimeMillis() / 1000);
		info.setUploadType(2);
		SdkManager.defaultSDK().reportGameRole(activity, info, new SDKCallBackListener() {
			@Override
			public void callBack(int code, String msg) {
				XLog.v("setAccount=" + code + "," + msg);
			}
		});
	}

	/**
	 * 登录事件上报：等级，区服，角色
	 */
	public void onLogin(String level, String serverId, String roleId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("level", level);
		params.put("serverId", serverId);
		params.put("roleId", roleId);
		SdkManager.defaultSDK().reportEvent(activity, "login", params, new SDKCallBackListener() {
			@Override
			public void callBack(int code, String msg) {
				XLog.v("onLogin=" + code + "," + msg);
			}
		});
	}

	/**
	 * 发起支付，结果（221取消/222未支付/223成功）交给 callBack
	 */
	public void reuqrstPaytype(Activity activity, final int price, String pname, final String orderId,
			String productId, final XoCallBack callBack) {
		PayData payData = new PayData();
		payData.setMoney(price);
		payData.setProductName(pname);
		payData.setProductId(productId);
		payData.setProductCount(1);
		payData.setExtInfo(orderId);
		// Role fields come from the last setAccount call and are null if it was never called.
		payData.setRoleId(roleId);
		payData.setRoleName(roleName);
		payData.setServerId(serverId);
		SdkManager.defaultSDK().pay(activity, payData, new SDKCallBackListener() {
			@Override
			public void callBack(int code, String msg) {
				JSONObject json = null;
				try {
					// A message that is null or not a JSON object falls back to an empty object,
					// so orderId defaults to the game's order id and payType to an empty string.
					json = new JSONObject(msg);
				} catch (JSONException | NullPointerException e) {
					json = new JSONObject();
				}
				// The SDK code goes through unchanged as RESULT, and the amount reported is the
				// requested price, not one read from the reply.
				callBack.payResult(price, code, msg, json.optString("orderId", orderId), json.optString("payType"));
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SdkManager.defaultSDK().onActivityResult(activity, requestCode, resultCode, data);
	}

	public static void onResume(Activity activity) {
		SdkManager.defaultSDK().onResume(activity);
	}

	public static void onPause(Activity activity) {
		SdkManager.defaultSDK().onPause(activity);
	}
}
