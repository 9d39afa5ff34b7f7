package com.daldara.game.sdk.deviceid;

import com.daldara.game.sdk.deviceid.callback.OnDeviceIdListener;
import com.daldara.game.sdk.deviceid.utils.Worker;

class IDHelper$5 extends Worker {
    final /* synthetic */ IDHelper this$0;
    final /* synthetic */ OnDeviceIdListener val$listener;

    IDHelper$5(IDHelper this$0, OnDeviceIdListener onDeviceIdListener) {
        this.this$0 = this$0;
        this.val$listener = onDeviceIdListener;
    }

    @Override // com.daldara.game.sdk.deviceid.utils.Worker
    protected void onWorker() throws Throwable {
        this.val$listener.onIdUpdated(IDHelper.getIdInfo());
    }
}
