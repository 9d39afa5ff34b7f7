/*
 * Shows a page in a full-screen WebView with JavaScript on: loadUrl packs the address into the
 * launching Intent under EXTRA_URL, and onCreate reads it back and passes it through
 * CommonUtils.resolveUrl before loading it.
 */
package com.daldara.game.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldara.game.common.util.CommonUtils;

/**
 * 以WebView打开SDK页面（悬浮菜单项等）
 */
public class SDKActivity extends Activity {

    private static final String EXTRA_URL = "url";

    /**
     * 打开网页
     */
    public static void loadUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, SDKActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在当前WebView内打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true marks the link as handled, since the line above has already
                // loaded it into this view.
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(CommonUtils.resolveUrl(getIntent().getStringExtra(EXTRA_URL)));
    }
}
