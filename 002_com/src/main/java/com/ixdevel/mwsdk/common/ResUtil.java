package com.ixdevel.mwsdk.common;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResUtil {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int getId(String name) {
        return getResId(name, "id");
    }

    static int getResId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
