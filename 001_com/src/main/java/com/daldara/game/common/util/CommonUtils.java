package com.daldara.game.common.util;

import android.os.Environment;

import java.io.File;

public class CommonUtils {

    /** Setting that points every server address of the SDK at another host, e.g. http://127.0.0.1:8787. */
    public static final String SERVER_PROPERTY = "daldara.server";

    private static final CommonUtils INSTANCE = new CommonUtils();

    public static CommonUtils getInstance() {
        return INSTANCE;
    }

    public String getSDPath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** Swaps scheme, host and port of the url for the server setting, when it is set. */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int end = url.indexOf('/', start + 3);
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return end < 0 ? base : base + url.substring(end);
    }
}
