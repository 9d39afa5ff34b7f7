/*
 * Click listener that drops clicks arriving within 500 ms of the last accepted one.
 */
package com.ixdevel.mwsdk.common;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击的点击监听
 */
public abstract class ClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    private long lastClick;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // With accepted clicks at 1000 and 1300 ms, the second is dropped; one at 1600 passes,
        // since the gap is measured from 1000. The window is per listener instance.
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onViewClick(view);
    }

    public abstract void onViewClick(View view);
}
