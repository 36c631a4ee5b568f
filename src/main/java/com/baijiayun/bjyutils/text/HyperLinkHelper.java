/*
 * applyUrlSpan turns the web addresses in a TextView's text into URLSpans and makes them
 * clickable. setClickListener then swaps each URLSpan of a spannable text for a subclass. That
 * subclass tells the listener about the tap, then opens the link as before.
 */
package com.baijiayun.bjyutils.text;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

/**
 * Turns web addresses in a text into links, and lets a listener hear which link was tapped.
 */
public class HyperLinkHelper {

    public interface OnLinkClickListener {
        void onClick(View view, String url);
    }

    /** Makes the web addresses in the text view's text tappable links. */
    public static void applyUrlSpan(TextView textView) {
        // Copied into a SpannableString because Linkify can only add spans to text that accepts
        // spans.
        SpannableString text = new SpannableString(textView.getText());
        Linkify.addLinks(text, Linkify.WEB_URLS);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Replaces each link span of the text by one that also tells the listener. */
    public static void setClickListener(Spannable text, OnLinkClickListener listener) {
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            // The new span keeps the old span's range and flags, so the text looks the same.
            // super.onClick still opens the URL after the listener has run.
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget, getURL());
                    super.onClick(widget);
                }
            }, start, end, flags);
        }
    }
}
