/*
 * Process-wide entry point into the channel. init stores the activity, sets up InternalConfig,
 * builds the SanXiang user and pay parts, and calls CHMWPermissionFinish on the user. User calls
 * pass through only when the user part exists and reports the method as supported; pay needs only
 * a pay part. Lifecycle calls go to whatever activity callback SdkEventManager holds and are
 * skipped when there is none. Before init every user and pay call does nothing.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdevel.mwsdk.internal.IActivityCallback;
import com.ixdevel.mwsdk.internal.IPay;
import com.ixdevel.mwsdk.internal.SdkEventManager;
import com.ixdevel.mwsdk.internal.UserAdapter;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;

/**
 * The game's entry to the channel: init with the game's activity, then user and pay calls;
 * results arrive through getSdkEventManager(). The game forwards its activity lifecycle here.
 */
public class CHPlatform {
    private static final String TAG = "CHPlatform";
    private static CHPlatform instance;
    /**
     * Built eagerly, so the event manager can be fetched before init.
     */
    private final SdkEventManager sdkEventManager = new SdkEventManager();
    private Activity activity;
    private UserAdapter user;
    private IPay pay;

    private CHPlatform() {
    }

    /**
     * Lazy singleton; synchronized, so every call takes the class lock.
     */
    public static synchronized CHPlatform getInstance() {
        if (instance == null) {
            instance = new CHPlatform();
        }
        return instance;
    }

    /** Reads the channel settings, creates the channel's user and pay parts and starts its SDK. */
    public void init(Activity activity) {
        LogUtil.d(TAG, "init", activity);
        // A second init replaces the activity and builds fresh user and pay parts.
        this.activity = activity;
        InternalConfig.getInstance().init(activity);
        user = new SanXiangUser(activity);
        pay = new SanXiangPay(activity);
        // Runs last, after both parts exist.
        user.CHMWPermissionFinish();
    }

    public SdkEventManager getSdkEventManager() {
        return sdkEventManager;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The activity itself serves as the context; both this and getBaseContext give null before
     * init.
     */
    public Context getContext() {
        return activity;
    }

    public Context getBaseContext() {
        return activity == null ? null : activity.getBaseContext();
    }

    public void login() {
        // Before init, or when the channel does not support the method, the call is dropped
        // silently and no result arrives.
        if (user != null && user.isSupportMethod(CHMethod.Login)) {
            user.login();
        }
    }

    public void logout() {
        if (user != null && user.isSupportMethod(CHMethod.Logout)) {
            user.logout();
        }
    }

    public void setRoleInfo(UserExtraData data) {
        if (user != null && user.isSupportMethod(CHMethod.SetRoleInfo)) {
            user.setRoleInfo(data);
        }
    }

    public void exit() {
        if (user != null && user.isSupportMethod(CHMethod.Exit)) {
            user.exit();
        }
    }

    /**
     * Unlike the user calls, there is no isSupportMethod check here.
     */
    public void pay(PayParams params) {
        if (pay != null) {
            pay.pay(params);
        }
    }

    /**
     * Looked up on every call, so a callback registered after init is still reached.
     */
    private IActivityCallback callback() {
        return sdkEventManager.getActivityCallback();
    }

    public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
        if (callback() != null) callback().onActivityResult(a, requestCode, resultCode, data);
    }

    public void onStart(Activity a) {
        if (callback() != null) callback().onStart(a);
    }

    public void onResume(Activity a) {
        if (callback() != null) callback().onResume(a);
    }

    public void onPause(Activity a) {
        if (callback() != null) callback().onPause(a);
    }

    public void onStop(Activity a) {
        if (callback() != null) callback().onStop(a);
    }

    public void onRestart(Activity a) {
        if (callback() != null) callback().onRestart(a);
    }

    public void onDestroy(Activity a) {
        if (callback() != null) callback().onDestroy(a);
    }

    /**
     * Only the intent is passed on, with no activity.
     */
    public void onNewIntent(Intent intent) {
        if (callback() != null) callback().onNewIntent(intent);
    }
}
