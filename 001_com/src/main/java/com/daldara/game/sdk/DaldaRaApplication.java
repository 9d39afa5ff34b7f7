/*
 * Application subclass whose onCreate stores the application context in UtilResources, so
 * name-based resource lookups work from then on.
 */
package com.daldara.game.sdk;

import android.app.Application;

import com.daldara.game.common.util.UtilResources;

/**
 * SDK的Application，初始化按名称查找资源的上下文
 */
public class DaldaRaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UtilResources.init(this);
    }
}
