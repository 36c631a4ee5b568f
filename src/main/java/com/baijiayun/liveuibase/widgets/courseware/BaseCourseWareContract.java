/*
 * Declares both sides of the courseware window. The view receives lists plus upload, translation
 * and download events. The presenter carries the user's sends and requests to the room. Every
 * presenter method returns void, so any reply comes back through a view method. For example,
 * requestHomeworkSupport is answered by updateHomeworkSupport. A downloadHomework call is reported
 * through onDownloadProgress, onDownloadSuccess or onDownloadFailed under one key.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;

import java.util.List;

/**
 * The courseware window: its view (the lists, uploads and downloads it shows) and its presenter
 * (what it sends to the room).
 */
public interface BaseCourseWareContract {

    /**
     * Uploads and translations are reported under the upload's uuid, and downloads under their
     * key. Every callback of one transfer must therefore carry the same string, or the shown state
     * cannot be matched to its row.
     */
    interface BaseCourseWareView {
        void updateAllowUpdateHomework(boolean allow);

        void updateAllHomework(LPResHomeworkAllModel allHomeworkList);

        void updateAllCloudFile(List<LPCloudFileModel> allCloudFile);

        void updateAllDocList(List<LPDocModel> docList);

        /** Shows a new upload; false: it must not be sent. */
        boolean addUploadModel(LPUploadingDocumentModel uploadModel);

        void removeUploadDocument(String uuid);

        void translateFailure(LPUploadingDocumentModel uploadModel, LPDocTranslateProgressModel model);

        /**
         * Translation progress arrives as an int, unlike the float of onDownloadProgress.
         */
        void translateProgress(String uuid, int progress);

        void startTranslate(LPUploadingDocumentModel uploadModel);

        void onDownloadProgress(String key, float progress);

        void onDownloadSuccess(String key);

        void onDownloadFailed(String key, String msg);

        void uploadFailure(LPUploadingDocumentModel uploadModel, String msg);

        void uploadProgress(String uuid, int progress);

        void updateHomeworkSupport(boolean allIsSupportHomework);

        void updateCloudDirRecord(List<LPCloudFileModel> dirRecordList);

        void updateMediaCoursewareList(List<LPMediaCoursewareModel> mediaCoursewareList);

        void updateHomeworkSearchRst(LPResHomeworkAllModel rst);
    }

    /**
     * Each call is fire-and-forget; results reach the window only through the BaseCourseWareView
     * callbacks.
     */
    interface BaseCourseWarePresenter {
        void requestSearchHomework(String key);

        /** A picture put on the whiteboard. */
        void sendImageShape(String path, boolean isDoc);

        /**
         * isAnim picks between the two choices BaseCourseWareUploadDialog offers: animated or
         * still pages.
         */
        void sendPPTDocument(String path, boolean isAnim);

        void sendPPTCloudFile(String path, boolean isAnim, boolean isImage);

        void sendHomeWork(String path, boolean isImage);

        /** A chat picture put on the whiteboard. */
        void sendChatImageShape(String path);

        /** Asks whether every user's client supports homework; answered by updateHomeworkSupport. */
        void requestHomeworkSupport();

        /** Downloads a homework file; reported by the view's onDownload* under its id. */
        void downloadHomework(LPHomeworkModel homework);

        /** Cancels a download; reported as failed with a "cancel" message. */
        void cancelDownload(String key);

        void destroy();
    }
}
