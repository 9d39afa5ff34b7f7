package com.xiaoaosdk.comm;

/**
 * 支付结果回调
 */
public interface XoCallBack {

	/**
	 * @param payNumber 支付金额
	 * @param RESULT    SDK支付结果码（221取消，222未支付或出错，223成功）
	 * @param memo      SDK返回的说明
	 * @param orderId   订单号
	 * @param payType   支付方式
	 */
	void payResult(int payNumber, int RESULT, String memo, String orderId, String payType);
}
