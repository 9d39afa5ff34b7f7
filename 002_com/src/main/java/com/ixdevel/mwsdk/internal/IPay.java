/*
 * Channel payment part; CHPlatform calls pay without asking isSupportMethod first.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.PayParams;

public interface IPay {
    void pay(PayParams data);

    boolean isSupportMethod(CHMethod methodName);
}
