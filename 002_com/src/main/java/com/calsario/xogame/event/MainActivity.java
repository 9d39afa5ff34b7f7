/*
 * Demo screen whose four buttons drive XoStatisticsSdk: one initialises it, one opens its login
 * view, and two send recharge events before and after a payment. The activity's resume and pause
 * are forwarded to the SDK's static hooks. Each login or recharge handler fetches the SDK through
 * getInstance itself, so none of them depends on the init button having been pressed first.
 */
package com.calsario.xogame.event;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jallatro.sdk.login.UserBean;
import com.xiaoaosdk.comm.XLog;
import com.xiaoaosdk.comm.XoLoginCallBack;
import com.xiaoaosdk.comm.XoStatisticsSdk;
import com.wdtkwdt.sanxiang.R;

public class MainActivity extends Activity {

	/**
	 * Assigned only in the init button's handler; the other handlers call getInstance directly and
	 * never read this field.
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
		// Paired with the onPause forward below, so the SDK's static hooks see each resume and
		// pause of this activity.
		XoStatisticsSdk.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		XoStatisticsSdk.onPause(this);
	}

	public void initView() {
		Button init = findViewById(R.id.init);
		init.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xoSdk = XoStatisticsSdk.getInstance(MainActivity.this);

				xoSdk.setLoginType(true);

			}
		});

		Button login = findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XoStatisticsSdk.getInstance(MainActivity.this).showLoginView(new XoLoginCallBack() {

					@Override
					public void loginSuccess(UserBean userBean) {
						// On success the user id is logged and shown in a long toast; a failure
						// only logs the error string and shows nothing on screen.
						XLog.v("loginSuccess=" + userBean.getUserId() + ","+ ",=" + userBean.getUserName());
						Toast.makeText(MainActivity.this, "登录成功：" + userBean.getUserId(), Toast.LENGTH_LONG).show();
					}

					@Override
					public void loginFail(String error) {
						XLog.v("loginFail=" + error);
					}

				});
			}
		});

		Button rechargeEvent = findViewById(R.id.rechargeEvent);
		rechargeEvent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a fresh order id from the current epoch milliseconds, e.g. a
				// time of 1234567 ms gives the id "1234567"; the amount and product id are fixed
				// strings.
				String orderId = System.currentTimeMillis()+"";
				String amt      ="100";
				String productid ="shop1";
				XoStatisticsSdk.getInstance(MainActivity.this);
				XoStatisticsSdk.doRechargeEvent(orderId, amt, productid);
				Toast.makeText(MainActivity.this, "支付前", Toast.LENGTH_SHORT).show();
			}
		});

		Button paySuccess = findViewById(R.id.rechargeSuccess);
		paySuccess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This handler builds its own order id rather than reusing the one from the
				// pre-payment button, so the two events sent for one purchase carry different ids.
				String orderId = System.currentTimeMillis()+"";
				String amt      ="100";
				String productid ="shop1";
				XoStatisticsSdk.getInstance(MainActivity.this).doRechargeSuccessEvent(orderId, amt, productid);
				Toast.makeText(MainActivity.this, "支付后", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu resource, so the options menu has no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		item.getItemId();

		return super.onOptionsItemSelected(item);
	}
}
