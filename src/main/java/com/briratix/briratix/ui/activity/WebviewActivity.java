/*
 * Activity that opens the URL passed to start in a BaseWebView and uses the passed title as its
 * page title, reading both from the launching Intent.
 */
package com.briratix.briratix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briratix.briratix.R;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.view.BaseWebView;

/**
 * Shows one web page under the given title.
 */
public class WebviewActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "Title";
    private static final String EXTRA_URL = "Url";

    private BaseWebView webView = null;

    /**
     * Puts both extras on the Intent; an Intent built without them gives null for the title and
     * the URL.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (BaseWebView) findViewById(R.id.webview_web);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // Guards the case where onCreate stopped before webView was assigned; the view is
        // destroyed before super.onDestroy runs.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public Object getPageTitle() {
        // Read from the Intent on each call; null when no title extra was set.
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }
}
