/*
 * User adapter that maps each user call onto the SanXiangSdk singleton. The constructor only
 * triggers initSDK, which just logs. The channel SDK is actually set up when CHMWPermissionFinish
 * arrives.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;

import com.ixdevel.mwsdk.internal.UserAdapter;
import com.ixdevel.mwsdk.utils.Arrays;
import com.ixdevel.mwsdk.utils.LogUtil;

public class SanXiangUser extends UserAdapter {
    /**
     * Lookup table for isSupportMethod; a CHMethod has to be listed here for the adapter to report
     * it as supported.
     */
    private CHMethod[] supportedMethods = {CHMethod.Login, CHMethod.Exit, CHMethod.Logout,  CHMethod.SetRoleInfo};

    public SanXiangUser(Activity activity) {
        SanXiangSdk.getInstance().initSDK();
    }

    @Override
    public void login() {
        SanXiangSdk.getInstance().sdkLogin();
    }

    @Override
    public void setRoleInfo(UserExtraData userdata) {
        LogUtil.d("SanXiang", "setRoleInfo", userdata);
        SanXiangSdk.getInstance().enterGame(userdata);
    }

    @Override
    public void exit() {
        SanXiangSdk.getInstance().sdkExit();
    }

    @Override
    public void CHMWPermissionFinish() {
        // Platform hook that triggers the actual channel initialization and lifecycle forwarding
        // in SanXiangSdk.
        SanXiangSdk.getInstance().CHMWPermissionFinish();
    }

    @Override
    public void logout() {
        SanXiangSdk.getInstance().logout();
    }

    @Override
    public boolean isSupportMethod(CHMethod methodName){
        return Arrays.contain(supportedMethods, methodName);
    }
}
