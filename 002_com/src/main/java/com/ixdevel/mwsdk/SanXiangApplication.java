/*
 * Application proxy listener whose three callbacks are all empty, so attach, create and
 * configuration changes trigger no channel work here.
 */
package com.ixdevel.mwsdk;

import android.content.Context;
import android.content.res.Configuration;

public class SanXiangApplication implements IApplicationListener {
    @Override
    public void onProxyAttachBaseContext(Context base) {
    }

    @Override
    public void onProxyCreate() {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }
}
