/*
 * Payment adapter that ignores its Activity, forwards every pay request to the SanXiangSdk
 * singleton and reports support for any method.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;

import com.ixdevel.mwsdk.internal.IPay;

public class SanXiangPay implements IPay {
    public SanXiangPay(Activity activity) {

    }

    @Override
    public void pay(PayParams data) {
        SanXiangSdk.getInstance().sdkPay(data);
    }

    @Override
    public boolean isSupportMethod(CHMethod methodName){
        return true;
    }
}
