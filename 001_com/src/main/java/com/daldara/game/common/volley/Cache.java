package com.daldara.game.common.volley;

/**
 * 缓存
 */
public interface Cache {

    /** 一条缓存数据 */
    class Entry {
        /** 数据 */
        public byte[] data;
    }
}
