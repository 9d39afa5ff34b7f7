/*
 * Success carries nothing; failure carries the message from SdkManager.
 */
package com.xiaoaosdk.comm;

/**
 * 账号绑定结果回调
 */
public interface XoRegistCallBack {

	void registSuccess();

	void registFail(String result);
}
