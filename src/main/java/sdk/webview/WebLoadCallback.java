/*
 * Receives page-load results from SdkWebViewClient; the manager argument and the loaded flag are
 * both ignored.
 */
package sdk.webview;

import kf.sdk.core.web.SdkWebViewClient;

public class WebLoadCallback implements SdkWebViewClient.LoadCallback {
    public WebLoadCallback(WebSessionManager webSessionManager) {
    }

    @Override
    public void onPageLoaded(boolean loaded) {
    }
}
