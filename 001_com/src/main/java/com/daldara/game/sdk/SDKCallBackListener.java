/*
 * Single callback that receives a numeric result code and a message string.
 */
package com.daldara.game.sdk;

/**
 * SDK回调接口
 */
public interface SDKCallBackListener {
    void callBack(int code, String msg);
}
