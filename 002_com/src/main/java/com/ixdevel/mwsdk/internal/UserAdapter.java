package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.UserExtraData;

/**
 * Base of a channel's user part. A channel overrides what it supports.
 */
public abstract class UserAdapter {
    public void CHMWPermissionFinish() {
    }

    public void login() {
    }

    public void logout() {
    }

    public void setRoleInfo(UserExtraData userdata) {
    }

    public void exit() {
    }

    public boolean isSupportMethod(CHMethod methodName) {
        return false;
    }
}
