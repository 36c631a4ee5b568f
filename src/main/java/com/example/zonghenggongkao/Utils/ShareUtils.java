/*
 * Both share paths end in one ACTION_SEND text intent shown through a chooser; shareMiniProgram
 * simply forwards to share.
 */
package com.example.zonghenggongkao.Utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a page. The WeChat mini-program share needs the WeChat app and the publisher's app id,
 * neither of which this build has, so the page goes to the system share sheet as a title and a
 * link instead; web-page shares to WeChat go the same way.
 */
public class ShareUtils {

    public static void shareMiniProgram(Activity activity, String pageUrl, String title, String description,
                                        String miniProgramId, String imageUrl) {
        share(activity, pageUrl, title, description, imageUrl, 0);
    }

    /** Shares a web page; the thumbnail (image URL or drawable) has no place in a text share. */
    public static void share(Activity activity, String pageUrl, String title, String description,
                             String imageUrl, int thumbRes) {
        // Title and description each get their own line only when non-empty, then the link: title
        // T, empty description and link U give "T\nU".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(description)) {
            text.append(description).append('\n');
        }
        text.append(pageUrl);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The title also serves as the subject and as the chooser's heading.
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Started from the activity, so no new-task flag is needed.
        activity.startActivity(Intent.createChooser(send, title));
    }
}
