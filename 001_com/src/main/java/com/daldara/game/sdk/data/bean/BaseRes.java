/*
 * Both fields are set only in the constructor and have no getters in this class.
 */
package com.daldara.game.sdk.data.bean;

/**
 * 接口返回的基础数据：code与msg
 */
public class BaseRes {

    private int code;
    private String msg;

    public BaseRes(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
