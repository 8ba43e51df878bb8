/*
 * Fills the whole screen with a WebView made in code and loads the more_apps_url string into it;
 * nothing else is set on the view.
 */
package com.sollelio.generictrivia;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page whose address is the more_apps_url string.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.more_apps_url));
    }
}
