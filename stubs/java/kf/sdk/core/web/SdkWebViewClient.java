/*
 * Stand-in for the customer-service core's WebViewClient: tells its LoadCallback whether the
 * chat page loaded.
 */
package kf.sdk.core.web;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SdkWebViewClient extends WebViewClient {
    private final LoadCallback loadCallback;
    private boolean failed;

    public SdkWebViewClient(Context context, LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            failed = true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        loadCallback.onPageLoaded(!failed);
        failed = false;
    }

    public interface LoadCallback {
        void onPageLoaded(boolean loaded);
    }
}
