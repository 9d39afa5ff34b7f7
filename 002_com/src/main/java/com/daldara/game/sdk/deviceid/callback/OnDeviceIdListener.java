/*
 * Receives the shared IdInfo once an identifier request has finished.
 */
package com.daldara.game.sdk.deviceid.callback;

import com.daldara.game.sdk.deviceid.IdInfo;

public interface OnDeviceIdListener {
    void onIdUpdated(IdInfo idInfo);
}
