/*
 * Holds a view, the uid whose video goes in it, and a name that starts as that uid in text form.
 */
package org.jaltavia.io.agora.rtc.video;

import android.view.View;

/**
 * Where a user's video is shown: the view and the user's uid. The engine names it by
 * attachedName.
 */
public class VideoCanvas {
    public View view;
    public int uid;
    public String attachedName;

    public VideoCanvas(View view, int uid) {
        this.view = view;
        this.uid = uid;
        // A fresh canvas for uid 42 gets the name "42". The field is public, so a caller can
        // replace it after construction.
        this.attachedName = String.valueOf(uid);
    }
}
