/*
 * True when any element equals the item, with null matching null. A null array holds nothing.
 */
package com.ixdevel.mwsdk.utils;

public class Arrays {
    public static <T> boolean contain(T[] array, T item) {
        if (array == null) {
            return false;
        }
        for (T t : array) {
            if (t == null ? item == null : t.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
