/*
 * Outcome of one identifier attempt; on failure IDHelper switches to the fallback.
 */
package com.daldara.game.sdk.deviceid.callback;

public interface IDResultListener {
    void onSuccess();

    void onFailure();
}
