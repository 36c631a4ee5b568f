/*
 * Shows one of three screens in place of list content: loading, empty or error. Each screen is an
 * icon, a line of text and an optional button. The with* setters store the icon, text and button
 * text for each state. build() then shows the loading state, and setState() redraws the view from
 * the stored values. Values changed after a state is shown appear only at the next setState. The
 * error state checks the network each time it is shown and uses the no-network values when there
 * is no connection. The button tap goes to the retry listener, whatever state is showing.
 */
package com.example.zonghenggongkao.Utils.utilView;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;

/**
 * Stands in place of a list while it loads, when it is empty or when loading failed: an icon, a
 * line of text and a button. The with* methods set what each state shows, build() then shows the
 * loading state and setState switches to another one. With no network the error state shows the
 * no-network icon and texts. The button hands the tap to the retry listener.
 */
public class XHLoadingView extends LinearLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    private final ImageView iconView;
    private final TextView textView;
    private final TextView retryButton;
    private String emptyText;
    private String errorText;
    private String errorButtonText;
    private String noNetText;
    private String noNetButtonText;
    private String loadingText;
    /**
     * Icon ids default to 0, which show() treats as "no icon" and hides the image.
     */
    private int emptyIcon;
    private int errorIcon;
    private int noNetIcon;
    private int loadingIcon;
    /**
     * Defaults to true, so the empty state shows its button unless this is turned off.
     */
    private boolean emptyButtonEnabled = true;
    private OnRetryListener retryListener;

    public XHLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.xh_loading_view, this, true);
        iconView = findViewById(R.id.iv_loading_icon);
        textView = findViewById(R.id.tv_loading_text);
        retryButton = findViewById(R.id.tv_loading_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the button does nothing.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public XHLoadingView withEmptyText(String text) {
        emptyText = text;
        return this;
    }

    public XHLoadingView withEmptyIcon(int resId) {
        emptyIcon = resId;
        return this;
    }

    /** Whether the empty state shows the retry button too. */
    public XHLoadingView withEmptyButtonEnabled(boolean enabled) {
        emptyButtonEnabled = enabled;
        return this;
    }

    public XHLoadingView withErrorText(String text) {
        errorText = text;
        return this;
    }

    public XHLoadingView withErrorIcon(int resId) {
        errorIcon = resId;
        return this;
    }

    public XHLoadingView withErrorButtonText(String text) {
        errorButtonText = text;
        return this;
    }

    public XHLoadingView withNoNetText(String text) {
        noNetText = text;
        return this;
    }

    public XHLoadingView withNoNetIcon(int resId) {
        noNetIcon = resId;
        return this;
    }

    public XHLoadingView withNoNetButtonText(String text) {
        noNetButtonText = text;
        return this;
    }

    public XHLoadingView withLoadingText(String text) {
        loadingText = text;
        return this;
    }

    public XHLoadingView withLoadingIcon(int resId) {
        loadingIcon = resId;
        return this;
    }

    public XHLoadingView withOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
        return this;
    }

    public void build() {
        // Because build() only shows the loading state, the loading values must be set before it
        // is called to appear at once.
        setState(LoadingState.STATE_LOADING);
    }

    public void setState(LoadingState state) {
        switch (state) {
            case STATE_LOADING:
                show(loadingIcon, loadingText, null);
                break;
            case STATE_EMPTY:
                // The empty state has no button text of its own; when its button is enabled it
                // uses the error button text. If that text was never set, it is null and the
                // button stays hidden.
                show(emptyIcon, emptyText, emptyButtonEnabled ? errorButtonText : null);
                break;
            case STATE_ERROR:
                // Checked on each call, so the same error shows the no-network values when offline
                // and the normal error values when connected.
                if (isConnected()) {
                    show(errorIcon, errorText, errorButtonText);
                } else {
                    show(noNetIcon, noNetText, noNetButtonText);
                }
                break;
        }
    }

    private void show(int icon, String text, String buttonText) {
        // Icon id 0 hides the image view and skips setImageResource; any other id shows that
        // drawable.
        iconView.setVisibility(icon == 0 ? GONE : VISIBLE);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        textView.setText(text);
        // Null button text hides the button, so a state whose button text was never set shows no
        // button.
        retryButton.setVisibility(buttonText == null ? GONE : VISIBLE);
        retryButton.setText(buttonText);
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, info is null and the result is false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
