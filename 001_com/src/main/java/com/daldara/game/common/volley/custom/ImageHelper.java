/*
 * Loads an image from a url into an ImageView off the main thread. with creates a builder, and
 * load, placeholder and error set its fields. into shows the placeholder, tags the view with the
 * url, runs fetch on a two-thread pool and posts the outcome back to the main looper. There a tag
 * check drops results for a view that has since been given another url. fetch downloads the bytes
 * over HttpURLConnection, decodes them with BitmapFactory and wraps the outcome in a Response.
 */
package com.daldara.game.common.volley.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.daldara.game.common.util.CommonUtils;
import com.daldara.game.common.volley.Cache;
import com.daldara.game.common.volley.Response;
import com.daldara.game.common.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：with(context).load(url).placeholder(id).error(id).into(imageView)
 */
public class ImageHelper {

    /**
     * Static, so every builder shares it: at most two downloads run at once and later ones wait in
     * the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * Views may only be changed on the main thread, so results are posted through this handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private String mUrl;
    private int mPlaceholderId;
    private int mErrorId;

    private ImageHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ImageHelper with(Context context) {
        return new ImageHelper(context);
    }

    public ImageHelper load(String url) {
        mUrl = url;
        return this;
    }

    public ImageHelper placeholder(int resId) {
        mPlaceholderId = resId;
        return this;
    }

    public ImageHelper error(int resId) {
        mErrorId = resId;
        return this;
    }

    /**
     * 先显示占位图，加载完成后显示图片，失败显示错误图；ImageView已换成别的url时不再设置
     */
    public void into(final ImageView imageView) {
        // Copies the fields into locals now, so later builder calls on this instance cannot change
        // a load that is already queued.
        final String url = mUrl;
        final int errorId = mErrorId;
        // A zero id means no placeholder was set, and the view keeps whatever image it showed
        // before.
        if (mPlaceholderId != 0) {
            imageView.setImageResource(mPlaceholderId);
        }
        // The tag records the latest url requested for this view; a newer into call on the same
        // view overwrites it.
        imageView.setTag(url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Response<Bitmap> response = fetch(url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the result when the url was null or the tag now holds another url,
                        // for example a recycled list row bound to a different image; the view
                        // then keeps its current image.
                        if (url == null || !url.equals(imageView.getTag())) {
                            return;
                        }
                        if (response.isSuccess()) {
                            imageView.setImageBitmap(response.result);
                        } else if (errorId != 0) {
                            imageView.setImageResource(errorId);
                        }
                    }
                });
            }
        });
    }

    private static Response<Bitmap> fetch(String url) {
        HttpURLConnection conn = null;
        try {
            // Goes through CommonUtils.resolveUrl, so a set server property also redirects image
            // requests to that host, keeping the path.
            conn = (HttpURLConnection) new URL(CommonUtils.resolveUrl(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200, for example 404, becomes an error response carrying the
            // code.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return Response.error(new VolleyError("HTTP " + conn.getResponseCode()));
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Buffers the whole body in memory before decoding, reading 4096 bytes at a time until
            // the stream ends.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            Cache.Entry entry = new Cache.Entry();
            entry.data = out.toByteArray();
            // decodeByteArray returns null for bytes that are not a supported image; the next
            // check turns that into an error.
            Bitmap bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
            if (bitmap == null) {
                return Response.error(new VolleyError("not an image: " + url));
            }
            // The raw bytes travel with the bitmap in a Cache.Entry.
            return Response.success(bitmap, entry);
        } catch (Exception e) {
            // Bad urls, timeouts and IO failures all end here as an error response, so the
            // main-thread callback receives a Response on every path.
            return Response.error(new VolleyError(e));
        } finally {
            if (conn != null) {
                // Runs on every path, including the early error returns.
                conn.disconnect();
            }
        }
    }
}
