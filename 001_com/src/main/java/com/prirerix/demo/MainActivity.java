/*
 * Demo activity that wires buttons to XoSdk calls: silent login, login, a pay dialog, account
 * binding, role creation and a login event. onCreate() finds the views and sets listeners first,
 * then fetches the SDK singleton; lifecycle resume/pause and activity results are forwarded to the
 * SDK. The roleid field is shared across listeners: login replaces it with the user id, createRole
 * appends suffixes, and onLogin calls send it with a random digit added.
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
	Button register;
	Button createRole;
	Button loginEvent;
	Button rechargeEvent;
	Button registerEvent;
	Button upgradeEvent;

	/**
	 * Set in initSdk(); onActivityResult() dereferences it, so initSdk() must run in onCreate()
	 * before any result arrives.
	 */
	XoSdk xoSdk;
	String serverID="1";
	String levelno = "1";
	/**
	 * Replaced by the user id on a successful login and extended by each createRole click.
	 */
	String roleid = "565656";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Listeners are set before the SDK instance exists, but they only call the SDK on click,
		// after onCreate() has finished.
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
	
	// 初始化XOSDK
	public void initSdk() {
		xoSdk = XoSdk.getInstance(MainActivity.this);
		xoSdk.setDebug(true);// 开启DEBUG模式，可以打印相关日志
	}

	// 初始化控件
	public void initView() {
		Button silentLogin = findViewById(R.id.silentLogin);
		silentLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sign is MD5 of user id, token, game id and app key concatenated in this
				// order with no separators; here it is only logged.
				XoSdk.getInstance(MainActivity.this).SilentLoginView(true, new XoLoginCallBack() {
					
					@Override
					public void loginSuccess(UserBean userBean) {
						XLog.v("loginSuccess=" + userBean.getUserId() + ",,=" + userBean.getUserName());
						String sign = PubUtils.MD5(userBean.getUserId()+userBean.getToken()+
								PubUtils.getGameID(getApplicationContext())+PubUtils.getAppKey(getApplicationContext()));
						XLog.v("loginSuccess=MD5:"+sign);
						roleid = userBean.getUserId();
						Toast.makeText(MainActivity.this, "登录成功："+userBean.getUserId(),
								Toast.LENGTH_LONG).show();
					}
					
					@Override
					public void loginFail(String result) {
					}
				});
			}
		});

		login = findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				XoSdk.getInstance(MainActivity.this).showLoginView(new XoLoginCallBack() {
					@Override
					public void loginSuccess(UserBean userBean) {
						XLog.v("loginSuccess=" + userBean.getUserId() + ",,=" + userBean.getUserName());
						roleid = userBean.getUserId();
						Toast.makeText(MainActivity.this, "登录成功："+userBean.getUserId(),
								Toast.LENGTH_LONG).show();
						XLog.v("loginSuccess=" + userBean.getUserId() + ",,=" + userBean.getUserName());
						final String sign = PubUtils.MD5(userBean.getUserId()+userBean.getToken()+
								PubUtils.getGameID(getApplicationContext())+PubUtils.getAppKey(getApplicationContext()));
						XLog.v("loginSuccess=MD5:"+sign);
						
						// The POST runs on a background thread because Android throws
						// NetworkOnMainThreadException for network calls on the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								StringBuffer sb = new StringBuffer();
								// Form-encoded body "mid=...&sign=..."; the reply is only logged,
								// and the login flow below does not wait for it.
								sb.append("mid=9002");
								sb.append("&sign="+sign);
								String tokenSign = PubUtils.sendPost("https://game.example/GameServer/client/index.jsp", sb.toString());
								XLog.v("loginSuccess=tokenSign:"+tokenSign+"--sign:"+sb.toString());
							}
						}).start();
						
						// Reports the login with the role id plus a random digit 0–9, so id "123"
						// becomes e.g. "1237".
						XoSdk.getInstance(MainActivity.this).onLogin( levelno, serverID, roleid + new Random().nextInt(10));
					}
					
					@Override
					public void loginFail(String result) {
						XLog.v("loginFail=" + result);
					}
				});
			}
		});

		pay = findViewById(R.id.pay);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Current millis followed by the fixed digits "11111", so a millis value of 123
				// gives order id "12311111".
				String order_Id = System.currentTimeMillis() + "11111";
				// The dialog theme is looked up by resource name at runtime; the amount is 1 and
				// the product id "1".
				PayDialog payDialog = new PayDialog(MainActivity.this,
						PubUtils.getIdentifier(MainActivity.this, "FullScreenDialog_new", "style"), "1钻石", 1,
						order_Id, "1");
				payDialog.show();

			}
		});
		
		// 账号绑定接口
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
					public void registFail(String result) {
						XLog.v("绑定失败。"+result);
					}
				});
				// Shown right after the bind view is requested, whatever the callback later
				// reports.
				Toast.makeText(MainActivity.this, "绑定", Toast.LENGTH_SHORT).show();
			}
		});
		
		createRole = findViewById(R.id.createRole);
		createRole.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int rand = new Random().nextInt(10);
				// Each click appends another suffix, e.g. "u1" then "u1_3" then "u1_3_7", and the
				// result is sent as the account id.
				roleid = roleid + "_" + rand;
				XoSdk.getInstance(MainActivity.this).setAccount(roleid, "账号昵称_" + rand, serverID);
			}
		});
		
		loginEvent = findViewById(R.id.loginEvent);
		loginEvent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				XoSdk.getInstance(MainActivity.this).onLogin( levelno, serverID, roleid + new Random().nextInt(10));
				XLog.v("登录事件");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the SDK after the framework's own handling.
		xoSdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}
}
