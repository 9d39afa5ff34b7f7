/*
 * Finds a view id by its name through UtilResources.
 */
package com.ixdevel.mwsdk.common;

import com.daldara.game.common.util.UtilResources;

/**
 * 按名称查找资源id
 */
public class ResUtil {

    public static int getId(String name) {
        return UtilResources.getId(name);
    }
}
