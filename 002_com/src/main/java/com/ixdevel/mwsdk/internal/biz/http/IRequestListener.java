/*
 * Receives an asynchronous request's outcome: a result, or a code and message.
 */
package com.ixdevel.mwsdk.internal.biz.http;

public interface IRequestListener<T> {
    void success(T result);

    void failed(int code, String msg);
}
