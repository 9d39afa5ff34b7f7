/*
 * Demo screen that drives the statistics SDK from four buttons: one initialises it, one opens its
 * login view, and two report a recharge event and a recharge-success event. Activity resume and
 * pause are passed on to the SDK's static hooks.
 */
package com.calsario.xogame.event;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.jallatro.sdk.login.UserBean;
import com.xiaoaosdk.comm.XLog;
import com.xiaoaosdk.comm.XoLoginCallBack;
import com.xiaoaosdk.comm.XoStatisticsSdk;

public class MainActivity extends Activity {

	/**
	 * Only the init button sets this field, and no handler reads it; the other buttons call
	 * getInstance themselves.
	 */
	XoStatisticsSdk xoSdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause hook below, and both pass this activity.
		XoStatisticsSdk.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		XoStatisticsSdk.onPause(this);
	}
	
	public void initView() {
		//初始化开放给游戏那边的等
		Button init = findViewById(R.id.init);
		init.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				xoSdk = XoStatisticsSdk.getInstance(MainActivity.this);
				xoSdk.setLoginType(true);
			}
		});

		//登录
		Button login = findViewById(R.id.login);
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				XoStatisticsSdk.getInstance(MainActivity.this).showLoginView(
						new XoLoginCallBack() {

							@Override
							public void loginSuccess(UserBean userBean) {
								// On success the user id and name are logged, and the id is shown
								// in a long toast.
								XLog.v("loginSuccess=" + userBean.getUserId() + ",,=" + userBean.getUserName());
								Toast.makeText(MainActivity.this, "登录成功：" + userBean.getUserId(), Toast.LENGTH_LONG).show();
							}

							@Override
							public void loginFail(String result) {
								XLog.v("loginFail=" + result);
							}
						});
			}
		});
		
		//充值事件
		Button rechargeEvent = findViewById(R.id.rechargeEvent);
		rechargeEvent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order id is the click time in milliseconds, so the recharge and success
				// events get different ids unless both clicks fall in the same millisecond. Clicks
				// at 1000 and 2500 ms give ids "1000" and "2500".
				String orderId = String.valueOf(System.currentTimeMillis());
				String amt = "100";
				String productid = "shop1";
				XoStatisticsSdk.getInstance(MainActivity.this).doRechargeEvent(orderId, amt, productid);
				Toast.makeText(MainActivity.this, "支付前" , Toast.LENGTH_SHORT).show();
			}
		});
		
		//支付成功事件
		Button paySuccess = findViewById(R.id.rechargeSuccess);
		paySuccess.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Again a fresh timestamp is used, so this success event never reuses the order id
				// of an earlier recharge click.
				String orderId = String.valueOf(System.currentTimeMillis());
				String amt = "100";
				String productid = "shop1";
				XoStatisticsSdk.getInstance(MainActivity.this).doRechargeSuccessEvent(orderId, amt, productid);
				Toast.makeText(MainActivity.this, "支付后" , Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be shown, though no items are added to it.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		// Every item falls through to the default Activity handling.
		return super.onOptionsItemSelected(item);
	}
}
