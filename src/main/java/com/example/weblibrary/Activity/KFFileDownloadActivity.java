/*
 * Shows a file's name and size, then either offers to open it at once, if a file with that name is
 * already in the download folder, or downloads it on a background thread. The download streams to
 * disk and posts progress to the UI. On success the button becomes an open action that hands the
 * file to another app through a FileProvider URI. On failure the partial file is deleted and the
 * button is enabled again for another try.
 */
package com.example.weblibrary.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.example.weblibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sdk.config.SdkState;

/**
 * A file offered in the chat ("file_name", "file_url", "file_size" extras): downloads it into
 * the app's download folder, showing the progress, then opens it in an app that can show it.
 */
public class KFFileDownloadActivity extends AppCompatActivity {
    private File file;
    private ProgressBar progressBar;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kf_activity_file_download);
        // String.valueOf turns a missing extra into the text "null". getName drops any directory
        // parts, so a name such as "../a/b.pdf" is stored as "b.pdf".
        String name = new File(String.valueOf(getIntent().getStringExtra("file_name"))).getName();
        String url = getIntent().getStringExtra("file_url");
        ((TextView) findViewById(R.id.kf_file_name)).setText(name);
        ((TextView) findViewById(R.id.kf_file_size)).setText(
                Formatter.formatFileSize(this, getIntent().getLongExtra("file_size", 0)));
        progressBar = findViewById(R.id.kf_progress);
        button = findViewById(R.id.kf_download);
        // getExternalFilesDir returns null when shared storage is unavailable, and the file then
        // goes to internal storage instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        file = new File(dir != null ? dir : getFilesDir(), name);
        // Only the name is compared, not the size or the content.
        if (file.exists()) {
            showOpen();
        } else {
            // A malformed url makes Request.Builder throw IllegalArgumentException on the worker,
            // which is caught there like a network failure.
            button.setOnClickListener(v -> download(url));
        }
    }

    private void download(String url) {
        // Kept disabled for the whole download, so a second tap cannot start a second write to the
        // same file.
        button.setEnabled(false);
        new Thread(() -> {
            // Builds a new OkHttpClient for each download. execute blocks this worker thread, and
            // try-with-resources closes the response.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A non-2xx response becomes an IOException, so it takes the same failure path
                    // as a network error.
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength is -1 when the server sends no length.
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Example: 4,096,000 of 8,192,000 bytes gives 50. With an unknown length
                        // the bar stays at 0 until success sets 100. done*100 is computed as a
                        // long, so large files do not overflow.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // percent is fixed for each chunk, so each post carries that chunk's
                        // value. One UI post is made per chunk read.
                        runOnUiThread(() -> progressBar.setProgress(percent));
                    }
                }
                // Runs only after both streams have closed, so the file is complete by the time it
                // can be opened.
                runOnUiThread(this::showOpen);
            } catch (IOException | IllegalArgumentException e) {
                // Removes the partial file, so the existence check in onCreate will not offer it
                // as a finished download.
                file.delete();
                runOnUiThread(() -> {
                    Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                    button.setEnabled(true);
                });
            }
        }).start();
    }

    private void showOpen() {
        progressBar.setProgress(100);
        button.setText("打开");
        button.setEnabled(true);
        button.setOnClickListener(v -> {
            String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match a provider that covers this file's folder, or getUriForFile
            // throws IllegalArgumentException.
            intent.setDataAndType(FileProvider.getUriForFile(this, SdkState.fileProviderAuthority, file),
                    type != null ? type : "*/*");
            // Grants the receiving app read access to this one URI only.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // If no installed app handles the type, a toast is shown instead of a crash.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
