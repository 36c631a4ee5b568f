/*
 * Shows two buttons and reports the user's pick to the listener, dismissing the dialog before the
 * callback. Closing it any other way calls neither listener method.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import android.app.Dialog;
import android.content.Context;

import com.baijiayun.liveuibase.R;

/**
 * Asks whether a document is uploaded still (as pages) or animated (a PPT with its animations).
 */
public class BaseCourseWareUploadDialog extends Dialog {

    public interface IOnChooseUploadTypeListener {
        void onChooseStatic();

        void onChooseAnim();
    }

    public BaseCourseWareUploadDialog(Context context, IOnChooseUploadTypeListener listener) {
        super(context);
        setContentView(R.layout.uibase_courseware_upload_dialog);
        findViewById(R.id.course_ware_upload_static).setOnClickListener(v -> {
            dismiss();
            listener.onChooseStatic();
        });
        findViewById(R.id.course_ware_upload_anim).setOnClickListener(v -> {
            dismiss();
            listener.onChooseAnim();
        });
    }
}
