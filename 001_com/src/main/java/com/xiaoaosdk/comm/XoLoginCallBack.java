/*
 * Success carries a UserBean; failure carries the raw message from SdkManager.
 */
package com.xiaoaosdk.comm;

import com.jallatro.sdk.login.UserBean;

/**
 * 登录结果回调
 */
public interface XoLoginCallBack {

	void loginSuccess(UserBean userBean);

	void loginFail(String result);
}
