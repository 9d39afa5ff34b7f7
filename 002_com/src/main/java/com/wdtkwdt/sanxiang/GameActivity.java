/*
 * Example host activity for the channel SDK. It registers itself as an SdkEventManager listener,
 * initialises CHPlatform with itself, and wires buttons to login, setRoleInfo, pay, logout and
 * exit. Results come back through the four listener methods, which show them in one status line.
 * Every lifecycle callback, new intent and activity result is forwarded to CHPlatform, so the
 * channel sees the same lifecycle as the game.
 */
package com.wdtkwdt.sanxiang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.internal.SdkEventManager;

/**
 * Example host: the game's part of the channel plug-in. Inits CHPlatform with itself, listens to
 * its events and calls login, set role, pay, logout and exit.
 */
public class GameActivity extends Activity implements SdkEventManager.SdkEventListener {
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_game_activity);
        status = findViewById(R.id.ch_game_status);
        // The listener is added before init, because a result delivered synchronously on the main
        // thread during init would otherwise be missed.
        CHPlatform.getInstance().getSdkEventManager().addListener(this);
        CHPlatform.getInstance().init(this);
        findViewById(R.id.ch_game_login).setOnClickListener(v -> CHPlatform.getInstance().login());
        // Sends fixed sample server and role values, as strings.
        findViewById(R.id.ch_game_role).setOnClickListener(v -> {
            UserExtraData data = new UserExtraData();
            data.setDataType(2);
            data.setServerID("1");
            data.setServerName("S1");
            data.setRoleID("r1001");
            data.setRoleName("Hero");
            data.setRoleLevel("1");
            data.setVipLevel("0");
            CHPlatform.getInstance().setRoleInfo(data);
        });
        findViewById(R.id.ch_game_pay).setOnClickListener(v -> {
            PayParams params = new PayParams();
            // The current time in milliseconds makes each tap's order id different.
            params.setOrderID("cp" + System.currentTimeMillis());
            params.setPrice(6);
            params.setProductId("gem60");
            params.setProductName("60 gems");
            params.setProductDesc("60 gems");
            params.setBuyNum(1);
            params.setServerId("1");
            params.setServerName("S1");
            params.setRoleId("r1001");
            params.setRoleName("Hero");
            params.setRoleLevel(1);
            CHPlatform.getInstance().pay(params);
        });
        findViewById(R.id.ch_game_logout).setOnClickListener(v -> CHPlatform.getInstance().logout());
        findViewById(R.id.ch_game_exit).setOnClickListener(v -> CHPlatform.getInstance().exit());
    }

    @Override
    public void onInitResult(InitResult result) {
        // SdkEventManager delivers on the main thread, so the view can be updated here directly.
        status.setText(result.success ? "init ok" : "init failed: " + result.msg);
    }

    @Override
    public void onLoginResult(LoginResult result) {
        status.setText(result.success ? "user " + result.sdkUserId : "login failed: " + result.msg);
    }

    @Override
    public void onPayResult(PayResult result) {
        status.setText(result.success ? "paid " + result.getCpOrder() : "pay failed: " + result.msg);
    }

    @Override
    public void onLogout() {
        status.setText("logged out");
    }

    @Override
    protected void onStart() {
        super.onStart();
        CHPlatform.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CHPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy are forwarded before super, while start, resume and restart are
        // forwarded after it.
        CHPlatform.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        CHPlatform.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CHPlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        CHPlatform.getInstance().onDestroy(this);
        // Removing the listener keeps the long-lived event manager from holding and calling a
        // destroyed activity.
        CHPlatform.getInstance().getSdkEventManager().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CHPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities the channel launched are passed on together with this activity.
        CHPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
