/*
 * Checked exception with a message; SdkManager.logoutSDK throws it when no logout listener is set.
 */
package com.daldara.game.sdk;

/**
 * 未设置回调监听时抛出
 */
public class SDKCallbackListenerNullException extends Exception {

    public SDKCallbackListenerNullException(String message) {
        super(message);
    }
}
