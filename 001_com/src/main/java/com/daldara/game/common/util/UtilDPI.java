/*
 * Converts dp to whole pixels by taking dp times the display density, adding 0.5 and truncating;
 * 10dp at density 1.5 gives 15.
 */
package com.daldara.game.common.util;

import android.content.Context;

/**
 * dp与px换算
 */
public class UtilDPI {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
