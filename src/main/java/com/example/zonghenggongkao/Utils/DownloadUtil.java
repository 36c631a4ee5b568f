/*
 * Downloads a file by POSTing a string body to a URL through OkHttpUtils and saving the response
 * under a given directory and file name. Success, progress and failure are reported to an
 * OnDownloadListener. One instance is created on the first getInstance call and reused afterwards.
 * It also reads a stored auth token from PrefsManager.
 */
package com.example.zonghenggongkao.Utils;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Description：文件下载类
 */
public class DownloadUtil {
        private static DownloadUtil instance;

        private DownloadUtil() {
        }

        public static DownloadUtil getInstance() {
            if (instance == null) {
                instance = new DownloadUtil();
            }
            return instance;
        }

        /**
         * @param url      请求链接
         * @param fileDir  目标文件存储的文件夹路径
         * @param fileName 目标文件存储的文件名
         */
        public void download(String url, String fileDir, String content, String fileName, final OnDownloadListener listener) {
            Log.e("DownLoadUtil","FileDir:"+fileDir+"-Name:"+fileName);
            PostStringBuilder builder =OkHttpUtils.postString();
            // FileCallBack writes the response body to fileDir/fileName and hands the resulting
            // File to onResponse. The listener must be non-null, since every callback calls it
            // directly.
            builder.content(content).url(url).build().execute(new FileCallBack(fileDir,fileName) {

                @Override
                public void onResponse(File response, int id) {
                    listener.onDownloadSuccess(response);
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    listener.onDownloading(progress);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    listener.onDownloadFailed(e);
                }
            });

        }

        public interface OnDownloadListener {
            void onDownloadSuccess(File file);

            void onDownloading(float progress);

            void onDownloadFailed(Exception e);
        }


        public String getToken(){
            // Returns the empty default when no "auth" value is stored.
            String token = PrefsManager.getInstance().getAuthPrefs().getString("auth", "");
            return token;

        }
}
