/*
 * Handles WebView download requests by logging the request details and opening the file download
 * activity from whichever activity ActivityHolder currently holds. The session manager passed to
 * the constructor is not kept.
 */
package sdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.DownloadListener;

import com.example.weblibrary.Activity.KFFileDownloadActivity;

import sdk.common.ActivityHolder;
import sdk.common.SdkLogger;

public class FileDownloadListener2 implements DownloadListener {
    public FileDownloadListener2(WebSessionManager webSessionManager) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        SdkLogger.debug("url: " + url);
        SdkLogger.debug("userAgent: " + userAgent);
        SdkLogger.debug("contentDisposition: " + contentDisposition);
        SdkLogger.debug("mimeType: " + mimetype);
        SdkLogger.debug("contentLength: " + contentLength);

        Activity activity = ActivityHolder.getCurrentActivity();

        // With no current activity the download is dropped without notice.
        if (activity != null) {
            Intent intent = new Intent(activity, KFFileDownloadActivity.class);
            // The file name is the Content-Disposition header with its exact prefix removed, so
            // "attachment; filename=report.pdf" gives "report.pdf"; header text in any other form
            // is passed on as it stands.
            intent.putExtra("file_name", contentDisposition.replace("attachment; filename=" , ""));
            intent.putExtra("file_url", url);
            intent.putExtra("file_size", contentLength);
            activity.startActivity(intent);
        }

    }
}
