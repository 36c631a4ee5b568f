/*
 * Uploads a list of local files as multipart POSTs to a URL given by the subclass, one request per
 * file, and reports the server's messages through onUploaded. The constructor stores the type form
 * field and schedules the upload at once, so getFiles and getUrl are called from the superclass
 * constructor, before any subclass constructor body has run. The requests start 200 ms later on
 * the main handler, so a setContext call made right after construction is still seen by the
 * callbacks, which read the context field for the loading indicator and the error toast. Every
 * callback appends to one shared message list and passes the whole list to onUploaded after each
 * response.
 */
package com.example.zonghenggongkao.View.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Utils.LoadingUtils;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public abstract class FileListUpload {

    /**
     * Read in upload(): each name is used as the local file path and each value as the file name
     * sent in the form part.
     */
    private List<NameValueBean> files;
    /**
     * Gains one entry per parsed response and is not cleared, so onUploaded receives every message
     * collected so far, not only the latest.
     */
    private List<String> messages = new ArrayList<>();
    /**
     * Form fields sent with every request; it holds only the type key set by the constructor.
     */
    private Map<String, String> params = new HashMap<>();
    private Context context;

    public FileListUpload(String type) {
        params.put("type", type);
        upload();
    }

    /**
     * An empty or null URL from getUrl returns before scheduling, so no request, loading indicator
     * or callback follows.
     */
    private void upload() {
        files = getFiles();
        final String url = getUrl();
        if (TextUtils.isEmpty(url))
            return;
        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A single file goes through UploadCallback and its message is stored as is; two
                // or more files each get their own request and an IndexedUploadCallback. An empty
                // list takes the else branch, where the loop sends nothing.
                if (files.size() == 1) {
                    OkHttpUtils.post()
                            .addFile("file", files.get(0).getValue(),
                                    new File(files.get(0).getName()))
                            .url(url)
                            .id(100)
                            .params(params)
                            .build()
                            .execute(new UploadCallback());
                } else {
                    for (int i = 0; i < files.size(); i++) {
                        File file = new File(files.get(i).getName());

                        OkHttpUtils.post()
                                .addFile("file", files.get(i).getValue(),
                                        file)
                                .url(url)
                                .id(100)
                                .params(params)
                                .build()
                                .execute(new IndexedUploadCallback(i));

                    }
                }
            }
        }, 200);
    }

    public abstract List<NameValueBean> getFiles();

    /**
     * Called after each parsed response with the shared, growing list; for a multi-file upload
     * each entry is message;index, so the reply for the third file gives message;2.
     */
    protected abstract void onUploaded(List<String> messages);

    public abstract String getUrl();

    /**
     * Handles the single-file request: shows the loading indicator before sending and hides it on
     * a response or an error.
     */
    private class UploadCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            LogUtils.log("GetNetForImages", "onResponse");
            switch (id) {
                case 100:
                    // The body is parsed with fastjson into Common and only its message is kept; a
                    // null body skips parsing and onUploaded but still hides the indicator.
                    if (response != null) {
                        Common common = JSON.parseObject(response, Common.class);
                        messages.add(common.getMessage());
                        onUploaded(messages);
                    }
                    LoadingUtils.dismiss(context);
                    break;
                case 101:
                    LogUtils.log("GetNetForImages", "onResponse:" + "101");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAfter(int id) {
            LogUtils.log("GetNetForImages", "onAfter");
        }

        @Override
        public void onBefore(Request request, int id) {
            LogUtils.log("GetNetForImages", "onBefore");
            LoadingUtils.show(context);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            LogUtils.log("GetNetForImages", "onError:" + e);
            LoadingUtils.dismiss(context);
            ToastUtils.show(context, "出了一些小问题哦~");
        }
    }

    /**
     * Same flow as UploadCallback for one file of a multi-file upload, where index is that file's
     * position in files; each request shows and hides the loading indicator on its own.
     */
    private class IndexedUploadCallback extends StringCallback {

        private int index;

        public IndexedUploadCallback(int index) {
            this.index = index;
        }

        @Override
        public void onResponse(String response, int id) {
            LogUtils.log("GetNetForImages", "onResponse");
            switch (id) {
                case 100:
                    if (response != null) {
                        Common common = JSON.parseObject(response, Common.class);
                        common.setIndex(index);
                        // The index suffix lets onUploaded tell which file each message belongs
                        // to.
                        messages.add(common.getMessage() + ";" + index);
                        onUploaded(messages);
                    }
                    LoadingUtils.dismiss(context);
                    break;
                case 101:
                    LogUtils.log("GetNetForImages", "onResponse:" + "101");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAfter(int id) {
            LogUtils.log("GetNetForImages", "onAfter");
        }

        @Override
        public void onBefore(Request request, int id) {
            LogUtils.log("GetNetForImages", "onBefore");
            LoadingUtils.show(context);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            LogUtils.log("GetNetForImages", "onError:" + e);
            LoadingUtils.dismiss(context);
            ToastUtils.show(context, "出了一些小问题哦~");
        }
    }

    /**
     * The callbacks read this field when they fire, so a context set within the 200 ms delay after
     * construction is the one they use.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
