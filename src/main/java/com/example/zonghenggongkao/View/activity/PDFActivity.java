/*
 * Downloads a PDF and shows it. parseArguments keeps the "Uri" and "Name" extras, and initUi sets
 * the title to the name. loadData builds a local file name, hands the download to DownloadUtil
 * with its token, and drives the progress bar from the download callbacks. On success it passes
 * the file to showPdf. A failed download or a file that cannot be opened each end in a toast.
 */
package com.example.zonghenggongkao.View.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.DownloadUtil;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.File;

/**
 * Shows a PDF: the file at the "Uri" extra is fetched into the app's file folder, named after the
 * "Name" extra, then drawn by the PDF viewer (whose renderer is native code).
 */
public class PDFActivity extends BaseActivity {

    private TextView titleText;
    private PDFView pdfView;
    private ProgressBar progressBar;
    private String uri;
    private String name;

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            uri = bundle.getString("Uri");
            name = bundle.getString("Name");
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pdf);
        ImageButton backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.tv_title_text);
        pdfView = findViewById(R.id.pdf_view);
        progressBar = findViewById(R.id.pb_pdf);
        titleText.setText(name);
    }

    @Override
    protected void loadData() {
        // With no address nothing is downloaded, and the progress bar keeps showing.
        if (TextUtils.isEmpty(uri)) {
            ToastUtils.show(this, "文件地址为空");
            return;
        }
        // The name doubles as the local file name. For example, "notes" becomes "notes.pdf", a
        // name already ending in ".pdf" is kept, and a missing name gives "document.pdf".
        String fileName = TextUtils.isEmpty(name) ? "document.pdf" : name;
        if (!fileName.endsWith(".pdf")) {
            fileName += ".pdf";
        }
        DownloadUtil downloadUtil = DownloadUtil.getInstance();
        downloadUtil.download(uri, MyApplication.filePath, downloadUtil.getToken(), fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                progressBar.setVisibility(View.GONE);
                showPdf(file);
            }

            @Override
            public void onDownloading(float progress) {
                // Progress is scaled by 100 and cut to an int, so 0.427 shows 42.
                progressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onDownloadFailed(Exception e) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.show(PDFActivity.this, "文件下载失败");
            }
        });
    }

    private void showPdf(File file) {
        pdfView.fromFile(file)
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.show(PDFActivity.this, "文件打开失败");
                    }
                })
                .load();
    }
}
