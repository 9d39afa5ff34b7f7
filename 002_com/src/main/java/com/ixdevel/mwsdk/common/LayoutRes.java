package com.ixdevel.mwsdk.common;

/**
 * 按名称查找布局id
 */
public class LayoutRes {

    public static int getLayout(String name) {
        return ResUtil.getResId(name, "layout");
    }
}
