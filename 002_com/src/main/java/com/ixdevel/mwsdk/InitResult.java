/*
 * Result of channel init: a success flag and a message, with toString for logs.
 */
package com.ixdevel.mwsdk;

public class InitResult {
    public boolean success;
    public String msg;

    @Override
    public String toString() {
        return "InitResult{success=" + success + ", msg=" + msg + "}";
    }
}
