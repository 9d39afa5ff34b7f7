/*
 * Sends a form post with the type and the URL-encoded version on a new thread, and ignores the
 * reply. Failures, including a null version making URLEncoder throw, are only logged.
 */
package com.ixdevel.mwsdk.internal.biz.update;

import android.util.Log;

import com.daldara.game.common.util.CommonUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 更新流程统计（type 2: 确认更新）
 */
public class StatsReporter {

    private static final String STATS_URL = "https://data.gamesdk.example/sanxiang/stats";

    public static void report(final int type, final String version) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtils.resolveUrl(STATS_URL)).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = conn.getOutputStream();
                    os.write(("type=" + type + "&version=" + URLEncoder.encode(version, "UTF-8")).getBytes("UTF-8"));
                    os.close();
                    // Reading the response code completes the request. The reply body is never
                    // read.
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e("StatsReporter", "report failed", e);
                }
            }
        }.start();
    }
}
