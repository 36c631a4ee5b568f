/*
 * Makes a run of text tap to open an agreement page in whatever app handles the web link, and
 * draws that run in the link colour with no underline.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.example.zonghenggongkao.R;

/**
 * A tappable agreement title: 2 opens the privacy policy, 3 the user agreement.
 */
public class AgreementSpan extends ClickableSpan {
    private final Context context;
    private final int type;

    public AgreementSpan(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        // Every type other than 2 opens the user page, so a value of 3 is never checked for.
        String page = type == 2 ? "privacy" : "user";
        // The page name is appended straight to ApiUrls.PROTOCOL, and ACTION_VIEW hands the
        // resulting URI to the app that handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.PROTOCOL + page));
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Runs each time the span is drawn, replacing the default link look with the link_blue
        // colour.
        ds.setColor(ContextCompat.getColor(context, R.color.link_blue));
        ds.setUnderlineText(false);
    }
}
