/*
 * Hosts one WebView in the window's content container. The window opens with the room's web page
 * when the tool box reports the page open. The close button loads a blank page instead of removing
 * the WebView, which stays until onDestroy destroys it.
 */
package com.baijiayun.liveuibase.toolbox.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseWindow;

/**
 * The room's browser: the web page opened for the room, in the content container; closing the
 * page empties it.
 */
public class BrowserWindow extends BaseWindow {
    protected RelativeLayout rlContentContainer;
    private WebView webView;

    public BrowserWindow(Context context) {
        super(context);
        if (routerListener != null && routerListener.getLiveRoom() != null) {
            LPWebPageInfoModel info = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
            if (info != null && info.isOpenStatus()) {
                // A missing routerListener, room or page info, or a closed page, leaves the
                // WebView empty.
                webView.loadUrl(info.url);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.bjy_base_window_browser, null);
        rlContentContainer = view.findViewById(R.id.browser_content_container);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        rlContentContainer.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.browser_close).setOnClickListener(v -> closeWebPage());
        return view;
    }

    /** The page closes: nothing is shown. */
    protected void closeWebPage() {
        // Only the page is replaced; the WebView itself is kept.
        webView.loadUrl("about:blank");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy; the WebView must not be used after this.
        webView.destroy();
    }
}
