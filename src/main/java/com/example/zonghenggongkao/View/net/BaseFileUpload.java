/*
 * Uploads local files to a server URL as multipart form posts, each file under the form field
 * "file" along with a "type" parameter taken from the constructor. The constructor calls upload at
 * once, which reads getFilePaths and getUrl and then, 200 ms later on the main handler, sends one
 * request for a single path or one request per path otherwise. Each successful reply is parsed as
 * Common, and its message is added to a shared results list. The whole list so far is then handed
 * to onUploaded, while the callbacks use the context from setContext for the loading indicator and
 * toasts.
 */
package com.example.zonghenggongkao.View.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Utils.LoadingUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 文件上传封装
 */

public abstract class BaseFileUpload {

    /**
     * Called once per successful reply with the full accumulated list, not just the newest entry;
     * three files give up to three calls, with lists of one, two and three items.
     */
    protected abstract void onUploaded(List<String> responses);
    /**
     * Shared by both callback types and never cleared, so entries build up over the life of this
     * object.
     */
    private List<String> results = new ArrayList<>();
    /**
     * Holds only the "type" key, which the constructor sets and every request sends.
     */
    private Map<String, String> params = new HashMap<>();
    private Context context;

    public abstract List<String> getFilePaths();
    public abstract String getUrl();
    private List<String> filePaths;

    /**
     * Should be called right after construction: requests go out 200 ms later, and their callbacks
     * use this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Sending starts from here, so a subclass's getFilePaths and getUrl run during construction.
     */
    public BaseFileUpload(String type) {
        params.put("type",type);
        upload();
    }

    private void upload() {
        filePaths = getFilePaths();
        final String url = getUrl();
        // A null or empty URL means nothing is sent and onUploaded is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A single path goes through UploadCallback, whose result carries no index suffix.
                if (filePaths.size() == 1){
                    ((PostFormBuilder)OkHttpUtils.post().url(url).addFile("file",filePaths.get(0),new File((filePaths.get(0))))
                            .id(100))
                            .params(params)
                            .build()
                            .execute(new UploadCallback());
                }else{
                    // Several paths each get their own request; an empty list sends nothing.
                    for (int i = 0; i < filePaths.size(); i++) {
                        File netforImages = new File(filePaths.get(i));
                        Log.e("netforImages：",filePaths.get(i) + "netforImagesSize：" + filePaths.size());
                        ((PostFormBuilder)OkHttpUtils.post().url(url).addFile("file", filePaths.get(i), netforImages)
                                .id(100))
                                .params(params)
                                .build()
                                .execute(new IndexedUploadCallback(i));
                    }
                }
            }
        }, 200);
    }

    private class UploadCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
            Log.e("TAG","联网之前");
            // Each request calls show before sending and dismiss after its own reply, so several
            // files call them several times.
            LoadingUtils.show(context);
        }

        @Override
        public void onAfter(int id) {
            Log.e("TAG","联网之后");
        }

        @Override
        public void onResponse(String response,int id) {
            Log.e("TAG","联网成功");
            switch (id) {
                case 100:
                    if (response != null) {
                        // The reply body is read as JSON into Common, and only its message is
                        // kept.
                        Common common = JSON.parseObject(response,Common.class);
                        results.add(common.getMessage());
                        onUploaded(results);
                    }
                    LoadingUtils.dismiss(context);
                    break;
                case 101:
                    Log.e("TAG","101");
                    Log.e("TAG","response" + response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Call request, Exception e,int id) {
            // A failed upload adds nothing to results and does not call onUploaded.
            e.printStackTrace();
            Log.e("联网之后",getUrl() + e.getMessage());
            LoadingUtils.dismiss(context);
            Toast.makeText(context,"出了一些小问题哦~",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Keeps the position of its file in filePaths, so a result can be matched back to its file
     * whatever order replies arrive in.
     */
    private class IndexedUploadCallback extends StringCallback {

        private int index;
        public IndexedUploadCallback(int index) {
            this.index = index;
        }

        @Override
        public void onBefore(Request request, int id) {
            Log.e("TAG","联网之前");
            LoadingUtils.show(context);
        }

        @Override
        public void onAfter(int id) {
            Log.e("TAG","联网之后");
        }

        @Override
        public void onResponse(String response,int id) {
            Log.e("CallBack_Index",":  " + index);
            Log.e("TAG","联网成功");
            switch (id) {
                case 100:
                    if (response != null) {
                        Common common = JSON.parseObject(response,Common.class);
                        common.setIndex(index);
                        // Entries look like message;index, for example "ok;2" for the third path.
                        results.add(common.getMessage() + ";" + index);
                        Log.e("common", common.getMessage() + ";" + index);
                        onUploaded(results);
                    }
                    LoadingUtils.dismiss(context);
                    break;
                case 101:
                    Log.e("TAG","101");
                    Log.e("TAG","response" + response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Call request, Exception e, int id) {
            e.printStackTrace();
            LoadingUtils.dismiss(context);
            Log.e("联网失败",getUrl() + e.getMessage());
            Toast.makeText(context,"出了一些小问题哦~",Toast.LENGTH_SHORT).show();
        }
    }
}
