/*
 * A Worker whose onWorker passes IDHelper's static id info to the stored listener through
 * onIdUpdated; the stored helper reference is not read here.
 */
package com.daldara.game.sdk.deviceid;

import com.daldara.game.sdk.deviceid.callback.OnDeviceIdListener;
import com.daldara.game.sdk.deviceid.utils.Worker;

class IDHelper$5 extends Worker {
    final IDHelper helper;
    final OnDeviceIdListener listener;

    IDHelper$5(IDHelper helper, OnDeviceIdListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    protected void onWorker() throws Throwable {
        this.listener.onIdUpdated(IDHelper.getIdInfo());
    }
}
