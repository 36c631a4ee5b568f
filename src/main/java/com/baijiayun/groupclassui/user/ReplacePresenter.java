/*
 * Answers queries from the seat-replacement view by reading the live room through the inherited
 * router. It reports whether the local recorder has video and audio attached, and which assistant
 * label to show.
 */
package com.baijiayun.groupclassui.user;

import android.content.Context;
import android.text.TextUtils;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BaseGroupPresenter;

/**
 * The list of the stage's seats to replace a user on: the user's own camera and microphone, and
 * the label of assistants.
 */
public class ReplacePresenter extends BaseGroupPresenter {
    private final Context context;

    public ReplacePresenter(Context context) {
        this.context = context;
    }

    public boolean isSelfVideoOn() {
        return router.getLiveRoom().getRecorder().isVideoAttached();
    }

    public boolean isSelfAudioOn() {
        return router.getLiveRoom().getRecorder().isAudioAttached();
    }

    /** The room's own word for assistants, else 助教. */
    public String getAssistantCustomLabelText() {
        String label = router.getLiveRoom().getCustomizeAssistantLabel();
        // A null or empty room label falls back to the bundled string resource.
        return TextUtils.isEmpty(label) ? context.getString(R.string.bjy_group_assistant_label) : label;
    }
}
