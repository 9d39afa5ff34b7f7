package com.ixdevel.mwsdk;

/**
 * The user methods a channel may support.
 */
public enum CHMethod {
    Login, Exit, Logout, SetRoleInfo
}
