/*
 * Hosts a web page in a dialog fragment with a progress bar, a page-driven title and a guarded
 * close action. When arguments are present, init wires the web view clients and loads the "url"
 * argument. Page start shows the progress bar, progress events advance it, and page finish or most
 * load errors hide it again. Closing goes through a confirmation AlertDialog whose confirm button
 * calls closeDialogFragment. That method is empty here, so a subclass must override it for the
 * dialog to actually close. onDestroy releases the web view and any open confirmation dialog.
 */
package com.baijiayun.livebase.widgets.dialog.custom_webpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Base WebView dialog
 */
public class BaseWebViewDialogFragment extends BaseDialogFragment {

    /**
     * Set only at the end of onDestroy; it makes a page-finished callback that arrives afterwards
     * return without touching the progress bar.
     */
    private boolean isDestroyed = false;

    protected BJWebViewImpl mWebView;
    /**
     * Keeps the confirmation dialog so onDestroy can dismiss it if it is still showing.
     */
    private AlertDialog dialog;

    private static final String WINDOW_NAME = "bjlapp";

    @Override
    protected int getLayoutId() {
        return R.layout.bjy_base_fragment_webpage;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle extras) {
        if (getArguments() != null) {
            // Client setup happens only with arguments; without them mWebView stays null and no
            // page is loaded.
            initWebClient();
            loadUrl(getArguments().getString("url"));
        }
        // With cancelling turned off, the close button's confirmation flow is the path this class
        // offers for closing.
        setCancelable(false);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebClient() {
        mWebView = (BJWebViewImpl) $.id(R.id.base_webview).view();
        // Passes this fragment and the name "bjlapp" to the web view's JavaScript setup.
        mWebView.enableJavaScript(this, WINDOW_NAME);
        mWebView.enableCache();
        // Runs before any page loads, so the close entry is present from the start unless the
        // isQueryPlusNull check makes it return early.
        setCloseBtnStatus(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ((ProgressBar) $.id(R.id.pb_web_view_quiz).view()).setProgress(newProgress);

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The page's own title, as reported by the web view, becomes the dialog title.
                title(s);
            }
        });
        mWebView.setWebViewClient(new BJWebViewImpl.BJWebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (isDestroyed) {
                    return;
                }
                $.id(R.id.pb_web_view_quiz).gone();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                $.id(R.id.pb_web_view_quiz).visible();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest
                    webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Any error code other than -11 hides the progress bar; for -11 the bar stays
                // visible.
                if (webResourceError.getErrorCode() != -11) {
                    $.id(R.id.pb_web_view_quiz).gone();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
                super.onReceivedError(webView, errorCode, s, s1);
                if (errorCode != -11) {
                    $.id(R.id.pb_web_view_quiz).gone();
                }
            }
        });
    }

    public void loadUrl(String url) {
        // A null or empty URL is ignored; the web view is looked up by id rather than through
        // mWebView.
        if (!TextUtils.isEmpty(url)) {
            WebView webView = (WebView) $.id(R.id.base_webview).view();
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        // mWebView is null if init found no arguments, so it is only destroyed when it was set.
        if (mWebView != null) {
            mWebView.destroy();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // The flag is raised only after super.onDestroy returns.
        super.onDestroy();
        isDestroyed = true;
    }

    /**
     * Subclasses override this to close the dialog.
     */
    protected void closeDialogFragment() {
    }


    private void showCloseDlg() {
        dialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.live_quiz_dialog_tip)
                .setPositiveButton(R.string.live_quiz_dialog_confirm,
                        (di, which) -> {
                            di.dismiss();
                            closeDialogFragment();
                        })
                .setNegativeButton(R.string.live_quiz_dialog_cancel,
                        (di, which) -> di.dismiss()).create();
        dialog.show();
        // Button colours are set after show because AlertDialog creates its buttons only when
        // shown; before that getButton returns null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_live_product_color));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_live_product_color));
    }

    /**
     * true installs a "close" label in the title bar's edit area that opens the confirmation
     * dialog, and false turns that area off.
     */
    public void setCloseBtnStatus(boolean status) {
        if (status) {
            if (isQueryPlusNull()) {
                return;
            }
            editable(true);
            editText(getString(R.string.live_quiz_close));
            editClick(view -> showCloseDlg());
        } else {
            editable(false);
        }
    }
}
