/*
 * Looks up resource ids by name and type in the application's own package, using the application
 * context that init stores. Lookups before init find sContext null. A name that is not defined
 * yields 0 from getIdentifier.
 */
package com.daldara.game.common.util;

import android.content.Context;

/**
 * 按名称查找应用资源id（app的R所在包名下）
 */
public class UtilResources {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getLayoutId(String name) {
        return getResId(name, "layout");
    }

    public static int getId(String name) {
        return getResId(name, "id");
    }

    public static int getStyleId(String name) {
        return getResId(name, "style");
    }

    public static int getDrawableId(String name) {
        return getResId(name, "drawable");
    }

    private static int getResId(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }
}
