/*
 * Passes the application lifecycle on to the channel. attach creates a SanXiangApplication as the
 * listener and hands it the base context. create and configurationChanged reach the listener only
 * after attach has run and before terminate; terminate drops the listener, so later calls do
 * nothing.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ixdevel.mwsdk.IApplicationListener;
import com.ixdevel.mwsdk.SanXiangApplication;
import com.ixdevel.mwsdk.utils.LogUtil;

/**
 * Forwards the application's lifecycle to the channel's IApplicationListener.
 */
public class LifeManager {
    private static final String TAG = "LifeManager";
    private final Application application;
    private IApplicationListener listener;

    public LifeManager(Application application) {
        this.application = application;
    }

    public void attach(Context base) {
        LogUtil.debug(TAG, "attach", application);
        // Each attach builds a new listener and replaces any earlier one.
        listener = new SanXiangApplication();
        listener.onProxyAttachBaseContext(base);
    }

    public void create() {
        if (listener != null) {
            listener.onProxyCreate();
        }
    }

    public void configurationChanged(Configuration newConfig) {
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Only drops the listener; nothing is called on it.
     */
    public void terminate() {
        listener = null;
    }
}
