/*
 * Posts URL-encoded forms and expects a JSON object back. Each postGetJson call starts a new
 * thread. That thread encodes the params' data, uses the params' timeout for both connect and
 * read, and reads the whole body. The listener's success or failed call is always posted to the
 * main looper, and the connection is disconnected on every path.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import android.os.Handler;
import android.os.Looper;

import com.daldara.game.common.util.CommonUtils;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Form posts on a worker thread; the listener is called on the main thread.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** HTTP 200 with a JSON object body -> success(body); else failed(http code or -1, message). */
    public static void postGetJson(final Params params, final IRequestListener<JSONObject> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(CommonUtils.resolveUrl(params.getUrl())).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(params.getTimeOut());
                    conn.setReadTimeout(params.getTimeOut());
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(encode(params.getData()).getBytes(StandardCharsets.UTF_8));
                    }
                    final int code = conn.getResponseCode();
                    // A non-200 status reports that status code and the server's reason phrase,
                    // and the body is not read.
                    if (code != HttpURLConnection.HTTP_OK) {
                        deliverFailed(listener, code, conn.getResponseMessage());
                        return;
                    }
                    // A body that is not a JSON object throws here, and the catch reports it as
                    // code -1.
                    final JSONObject json = new JSONObject(read(conn.getInputStream()));
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.success(json);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(e, TAG, params.getUrl());
                    // Any exception, including timeouts and JSON errors, reports code -1. A null
                    // exception message becomes the text "null".
                    deliverFailed(listener, -1, String.valueOf(e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void deliverFailed(final IRequestListener<JSONObject> listener, final int code, final String msg) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.failed(code, msg);
            }
        });
    }

    private static String encode(Map<String, String> data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : data.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Null values are sent as empty strings. Example: {name="a b", id=null} becomes
            // "name=a+b&id=", in the map's iteration order.
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop. The collected bytes
            // are decoded as UTF-8.
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
