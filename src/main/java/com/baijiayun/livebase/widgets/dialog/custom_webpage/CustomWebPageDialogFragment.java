/*
 * Adds a callback to the web view dialog. After the parent's init, onShow receives the web view
 * and the "url" argument, and closing calls onClose before the dialog is dismissed.
 */
package com.baijiayun.livebase.widgets.dialog.custom_webpage;

import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

/**
 * A web page the room opens (argument "url"); the callback hears when it shows and closes.
 */
public class CustomWebPageDialogFragment extends BaseWebViewDialogFragment {

    public interface Callback {
        void onShow(WebView webView, String url);

        void onClose(WebView webView);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle extras) {
        // Runs after super.init, so onShow sees whatever the parent has set up.
        super.init(savedInstanceState, extras);
        // setCallback must come before init runs, because a callback set later misses onShow.
        if (callback != null && getArguments() != null) {
            callback.onShow(mWebView, getArguments().getString("url"));
        }
    }

    @Override
    protected void closeDialogFragment() {
        if (callback != null) {
            callback.onClose(mWebView);
        }
        // Dismisses even when no callback is set.
        dismissAllowingStateLoss();
    }
}
