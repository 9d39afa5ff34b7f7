/*
 * Runnable base whose run calls onWorker and logs any Throwable, including Errors, under
 * IDHelper's tag instead of letting it escape the thread.
 */
package com.daldara.game.sdk.deviceid.utils;

import android.util.Log;

import com.daldara.game.sdk.deviceid.IDHelper;

/**
 * 在线程中执行 onWorker()，异常只记录日志
 */
public abstract class Worker implements Runnable {

    protected abstract void onWorker() throws Throwable;

    @Override
    public void run() {
        try {
            onWorker();
        } catch (Throwable tr) {
            Log.e(IDHelper.TAG, "worker error", tr);
        }
    }
}
