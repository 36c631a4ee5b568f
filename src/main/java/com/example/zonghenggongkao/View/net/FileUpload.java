/*
 * Posts one file as a multipart part named file, along with a type form field, to a URL given by
 * the subclass, and hands the raw response text to onSuccess. Construction stores the type and at
 * once reads getUrl and getFile, then schedules the request 200 ms later on the main handler. The
 * callback reads the context field only when it fires, so setContext can follow construction. A
 * progress dialog is shown before sending and dismissed on a response or an error.
 */
package com.example.zonghenggongkao.View.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public abstract class FileUpload {

    private Context context;
    private Map<String, String> params = new HashMap<>();

    public FileUpload(String type) {
        params.put("type", type);
        upload();
    }

    /**
     * getFile is read before the URL check, so it is called even when an empty URL cancels the
     * upload; getFileName is read only when the delayed task runs.
     */
    private void upload() {
        final String url = getUrl();
        final File file = getFile();
        if (TextUtils.isEmpty(url))
            return;

        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.post()
                        .addFile("file", getFileName(),
                                file)
                        .url(url)
                        .id(100)
                        .params(params)
                        .build()
                        .execute(new FileUploadCallback());
            }
        }, 200);
    }

    public abstract String getUrl();

    protected abstract File getFile();

    protected abstract String getFileName();

    protected abstract void onSuccess(String result);

    /**
     * The callback reads this field when it fires, so setting it within the 200 ms delay is
     * enough.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    private class FileUploadCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            Log.e("TAG", "联网成功");
            switch (id) {
                case 100:
                    // The request is built with id 100, so this branch is taken; a null body skips
                    // onSuccess but the dialog is still dismissed.
                    if (response != null) {
                        onSuccess(response);
                    }
                    ProgressDialogUtils.dismiss();
                    break;
                case 101:
                    Log.e("TAG","101");
                    Log.e("TAG","response"+ response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAfter(int id) {
            Log.e("TAG", "联网之后");
        }

        @Override
        public void onBefore(Request request, int id) {
            Log.e("TAG", "联网之前");
            ProgressDialogUtils.show(context);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            ProgressDialogUtils.dismiss();
            Toast.makeText(context, "出了一些小问题哦~", Toast.LENGTH_SHORT).show();
            Log.e("GetNetPostError", "id:" + id + "-call:" + call + "-e:" + e.toString());
        }
    }

    /**
     * Same response handling as FileUploadCallback but with no progress dialog or toast; failures
     * are only logged.
     */
    private class SimpleUploadCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            Log.e("TAG", "联网成功");
            switch (id) {
                case 100:
                    if (response != null) {
                        onSuccess(response);
                    }
                    break;
                case 101:
                    Log.e("TAG","101");
                    Log.e("TAG","response"+ response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAfter(int id) {
            Log.e("TAG", "联网之后");
        }

        @Override
        public void onBefore(Request request, int id) {
            Log.e("TAG", "联网之前");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.e("TAG", "联网失败" + e.getMessage());
        }
    }
}
