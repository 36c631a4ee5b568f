/*
 * Extends the X5 web view with two opt-in setups: JavaScript with one app object exposed to pages,
 * and cached loading with DOM storage. Its client keeps followed links in the same view.
 */
package com.baijiayun.livebase.widgets.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The room's web view (on the served Tencent X5 web view): pages may run JavaScript that calls an
 * object of the app by a window name, and are cached.
 */
public class BJWebViewImpl extends WebView {

    /** Keeps links opening inside this web view. */
    public static class BJWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same view and reported as handled, so navigation never
            // leaves it.
            view.loadUrl(url);
            return true;
        }
    }

    public BJWebViewImpl(Context context) {
        super(context);
    }

    public BJWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void enableJavaScript(Object javascriptInterface, String windowName) {
        getSettings().setJavaScriptEnabled(true);
        // The object is reachable from page scripts as window.<windowName>; JavaScript is switched
        // on first.
        addJavascriptInterface(javascriptInterface, windowName);
    }

    public void enableCache() {
        getSettings().setDomStorageEnabled(true);
        // LOAD_DEFAULT uses cached resources as their HTTP cache headers allow, and DOM storage
        // lets pages keep local data.
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
