package com.ixdevel.mwsdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application proxy callbacks that LifeManager forwards to the channel.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
