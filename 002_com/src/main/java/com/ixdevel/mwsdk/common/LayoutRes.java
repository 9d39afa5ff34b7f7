/*
 * Finds a layout id by name through UtilResources, which BaseDialog initializes before subclasses
 * ask for their layout.
 */
package com.ixdevel.mwsdk.common;

import com.daldara.game.common.util.UtilResources;

/**
 * 按名称查找布局id
 */
public class LayoutRes {

    public static int getLayout(String name) {
        return UtilResources.getLayoutId(name);
    }
}
