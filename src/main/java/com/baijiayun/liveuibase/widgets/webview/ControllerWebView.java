/*
 * Stacks a full-size WebView and a close label in one FrameLayout. A click on the label reaches
 * the listener set by setOnOptListener, and resetUrl loads a page into the view.
 */
package com.baijiayun.liveuibase.widgets.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;

/**
 * A web page over the room with a close control: the page opens in place (links stay in it);
 * closing tells the listener.
 */
public class ControllerWebView extends FrameLayout {
    public interface OnOptListener {
        void onClose();
    }

    private final WebView webView;
    private OnOptListener onOptListener;

    @SuppressLint("SetJavaScriptEnabled")
    public ControllerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this view instead of being handed to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText(R.string.bjy_base_close);
        close.setPadding(24, 16, 24, 16);
        close.setOnClickListener(v -> {
            // Without a listener the label does nothing, and the view never removes itself; hiding
            // it is the listener's job.
            if (onOptListener != null) onOptListener.onClose();
        });
        // Added after the WebView, so the label draws over the page in the top end corner.
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setOnOptListener(OnOptListener onOptListener) {
        this.onOptListener = onOptListener;
    }

    /** Opens the page afresh. */
    public void resetUrl(String url) {
        // Clearing first keeps back navigation from reaching the page shown before.
        webView.clearHistory();
        webView.loadUrl(url);
    }
}
