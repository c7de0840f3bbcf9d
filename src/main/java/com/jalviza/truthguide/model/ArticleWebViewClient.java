package com.jalviza.truthguide.model;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens tapped links inside the same WebView instead of handing them to a browser.
 */
public class ArticleWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the app has handled the URL; the loadUrl above opens it
        // in place.
        return true;
    }
}
