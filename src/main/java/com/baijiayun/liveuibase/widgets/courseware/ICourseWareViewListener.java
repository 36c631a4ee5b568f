/*
 * Callbacks from the courseware window to the code hosting it. They cover closing, the homework
 * upload permission, loading homework page by page, and reminding about homework support.
 */
package com.baijiayun.liveuibase.widgets.courseware;

/**
 * What the courseware window asks of its host.
 */
public interface ICourseWareViewListener {
    void onClose();

    void onUpdateAllowUploadHomework(boolean allow);

    /** The next page of homework, of the search's key ("" : all). */
    void requestLoadNextPage(String keyWord);

    /** Tells the teacher that some users' clients can't hand in homework. */
    void onRemindHomeworkSupport();
}
