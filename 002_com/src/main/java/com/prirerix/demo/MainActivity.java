/*
 * Demo screen that wires buttons to the XoSdk calls a game makes: silent and interactive login,
 * account binding, role submission, login events and payment through PayDialog. The SDK instance
 * is created after the views are set up. The activity forwards onResume, onPause and activity
 * results to the SDK. roleid is shared by the handlers: logins overwrite it with the user id, role
 * creation keeps appending to it, and each login event sends it with a random digit added.
 */
package com.prirerix.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.wdtkwdt.sanxiang.R;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.sdk.login.UserBean;
import com.xiaoaosdk.comm.XLog;
import com.xiaoaosdk.comm.XoLoginCallBack;
import com.xiaoaosdk.comm.XoRegistCallBack;
import com.xiaoaosdk.comm.XoSdk;

import java.util.Random;

public class MainActivity extends Activity {

	Button init;
	Button login;
	Button pay;
	Button rechargeEvent;
	Button loginEvent;
	Button upgradeEvent;
	Button createRole;
	Button registerEvent;
	Button register;

	XoSdk xoSdk;

	String serverID = "1";
	String levelno = "1";
	/**
	 * Starting role id, kept until a login replaces it with the SDK user id.
	 */
	String roleid = "565656";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		initSdk();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		XoSdk.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		XoSdk.onPause(this);
	}

	public void initSdk() {
		// 初始化XOSDK
		xoSdk = XoSdk.getInstance(this);
		xoSdk.setDebug(true);
	}

	public void initView() {
		//自动登录按钮
		Button silentLogin = findViewById(R.id.silentLogin);
		silentLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XoSdk.getInstance(MainActivity.this).SilentLoginView(true, new XoLoginCallBack() {
					@Override
					public void loginSuccess(UserBean bean) {
						XLog.v("loginSuccess=" + bean.getUserId() + ",,="
								+ bean.getUserName());
						
						roleid = bean.getUserId();
						Toast.makeText(MainActivity.this, "登录成功：" + bean.getUserId(), Toast.LENGTH_LONG).show();
					}

					// A failed silent login is ignored without any message.
					@Override
					public void loginFail(String err) {

					}
				});
			}
		});
		
		// 登录
		login = findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//showLoginView 打开登录框
				XoSdk.getInstance(MainActivity.this).showLoginView(new XoLoginCallBack() {
					@Override
					public void loginSuccess(UserBean bean) {
						XLog.v("loginSuccess=" + bean.getUserId() + ",,="
								+ bean.getUserName());
						roleid = bean.getUserId();
						Toast.makeText(MainActivity.this, "登录成功：" + bean.getUserId(), Toast.LENGTH_LONG).show();
						XLog.v("loginSuccess=" + bean.getUserId() + ",,="
								+ bean.getUserName());
						
						// The signature input is the user id, token, game id and app key joined
						// with no separators, then hashed with MD5.
						String str = bean.getUserId()+bean.getToken()+PubUtils.getGameID(getApplicationContext())+PubUtils.getAppKey(getApplicationContext());
						final String sign = PubUtils.MD5(str);
						
						// The post runs on its own thread because Android does not allow network
						// calls on the main thread; the response is only logged.
						new Thread(new Runnable(){
							@Override
							public void run() {
								StringBuffer sb = new StringBuffer();
								sb.append("mid=YOUR_MID");
								sb.append("&sign="+sign);
								String tokenSign = PubUtils.sendPost("https://portal.paysdk.example/GameServer/client/index.jsp", sb.toString());
								
								XLog.v("loginSuccess="+"tokenSign:"+tokenSign);
							}
						}).start();
						
						//登录数据上报，参数等级，区服，角色
						XoSdk.getInstance(MainActivity.this).onLogin("1", "1", roleid+new Random().nextInt(10));
					}

					@Override
					public void loginFail(String err) {
						XLog.v("loginFail=" + err);
					}
				});
			}

		});

		// 拉起支付
		pay = findViewById(R.id.pay);
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Current milliseconds with a fixed suffix, so a time of 123 would give
				// "12311111".
				String order_Id = System.currentTimeMillis()+"11111";
				// Opens the payment form prefilled with item "1钻石", amount 1 and product id "1",
				// using a dialog style looked up by name.
				PayDialog payDialog = new PayDialog(MainActivity.this, PubUtils.getIdentifier(MainActivity.this, "FullScreenDialog_new", "style"), "1钻石", 1, order_Id, "1");
				payDialog.show();
			}
		});


		register = findViewById(R.id.register);
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XoSdk.getInstance(MainActivity.this).showRegistView(new XoRegistCallBack() {
					@Override
					public void registSuccess() {
						XLog.v("绑定成功。");
					}
					@Override
					public void registFail(String err) {
						XLog.v("绑定失败。"+err);
					}
				});
				// The toast appears as soon as the bind view is requested, before either callback
				// reports a result.
				Toast.makeText(MainActivity.this, "绑定", Toast.LENGTH_SHORT).show();
			}

		});


		createRole = findViewById(R.id.createRole);
		createRole.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//setAccount 提交角色id，账号昵称，角色所在区服
				int t = new Random().nextInt(10);
				// Appends each time, so "565656" becomes "565656_3" and then "565656_3_7" on the
				// next tap.
				roleid = roleid+"_"+t;
				XoSdk.getInstance(MainActivity.this).setAccount(roleid, "账号昵称_"+t, serverID);
			}
		});

		// 登录事件
		loginEvent = findViewById(R.id.loginEvent);
		loginEvent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adds a digit from 0 to 9 to the current roleid on each send, so "565656" may go
				// out as "5656564".
				XoSdk.getInstance(MainActivity.this).onLogin(levelno, serverID,
						roleid+new Random().nextInt(10));

				XLog.v("登录事件");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// xoSdk is set in onCreate, so results that arrive later reach the SDK instance.
		xoSdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}
}
