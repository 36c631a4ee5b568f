/*
 * Runs one HTTP call per instance: the constructor picks GET, DELETE or POST by name, and each
 * path schedules the request after a short delay. Subclasses supply the URL, the JSON body and
 * handleResponse, which receives the body of a successful call. GET builds its own OkHttp client
 * and reports back through the main-looper handler, as either a body String or an Integer status
 * code. DELETE and POST go through OkHttpUtils with id 100 and land in GetCallback or
 * PostCallback. A loading view is shown while requests run and dismissed when results arrive.
 */
package com.example.zonghenggongkao.View.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.LoadingUtils;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.View.activity.LoginActivity;
import com.example.zonghenggongkao.View.activity.MainActivity;
import com.example.zonghenggongkao.View.activity.SetActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseNetRequest {
    /**
     * Receives GET results on the main looper. A String obj is a 200 body and goes to
     * handleResponse. An Integer obj is a status code, or 100 after a network failure. A null obj
     * is the empty follow-up message, which only dismisses the loading view.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain() leaves what at 0, so this drops every queued what-0 message,
            // usually the empty follow-up sent right after each result.
            handler.removeMessages(0);
            LoadingUtils.dismiss(context);

            if (msg.obj == null) {
                return;
            }
            if (msg.obj instanceof String) {
                LogUtils.log("getNetUrl", getUrl());

                handleResponse((String) msg.obj);
            } else {
                Log.e("getNetUrl", msg.obj+"-"+getUrl());
                // Codes other than 404, 401, 500 and 503, such as the 100 sent by onFailure, only
                // dismiss the loading view and log.
                if (404 == ((int) msg.obj)) {
                    Toast.makeText(context, "404啦", Toast.LENGTH_SHORT).show();
                }
                if (401 == ((int) msg.obj)) {
                    Log.e("getNetUrl","401");
                    // Both prefs are committed synchronously before the login screen opens, so a
                    // later getAuthToken returns an empty string.
                    PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
                    PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();
                    Intent intent=new Intent(context,LoginActivity.class);
                    intent.putExtra("GetNet","401");
                    // When context is the application instance, as in the sendGet fallback,
                    // starting an activity needs NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    ActivityStack.getInstance().removeByClass(MainActivity.class);
                    ActivityStack.getInstance().removeByClass(SetActivity.class);
                }
                if (500 == ((int) msg.obj)) {

                    Log.e("Net_Url",getUrl()+ "- is 500");
                    Toast.makeText(context,getUrl()+"500", Toast.LENGTH_SHORT).show();

                }
                if (503 == ((int) msg.obj)) {
                    Toast.makeText(context, "当前访问人数炒鸡多，稍后再来呦", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * The delayed runnables and the callbacks read this field when they run, so a setContext call
     * right after construction is still seen by them. sendGet fills it with the application
     * instance if it is still null at construction.
     */
    private Context context;

    /**
     * The request starts from the constructor itself. Matching is case-sensitive, so anything but
     * "get", "delete" or "post" sends nothing.
     */
    public BaseNetRequest(String method) {
        if ("get".equals(method)) {
            sendGet();
        } else if ("delete".equals(method)) {
            sendDelete();
        } else if ("post".equals(method)) {
            sendPost();
        }
    }

    private void sendDelete() {
        // URL and body are read once here, at construction, and captured for the delayed runnable.
        final String url = getUrl();
        final String body = getRequestBody();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            // Built when the runnable object is created, not when it runs, from the body read
            // above.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
            @Override
            public void run() {
                OkHttpUtils
                        .delete()
                        .url(url)
                        .requestBody(requestBody)
                        .id(100)
                        .build()
                        .execute(new GetCallback());
            }
        }, 200);
    }

    /**
     * Unlike POST and DELETE, this path does not skip an empty URL, and getUrl is read only when
     * the runnable runs.
     */
    private void sendGet() {
        if (context == null) {
            context = MyApplication.getInstance();
        }


        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingUtils.show(context);

                // Cookies persist through PersistentCookieStore, and a new client with 10-second
                // timeouts is built for every GET.
                CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(context));

                OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(10L, TimeUnit.SECONDS)
                        .writeTimeout(10L, TimeUnit.SECONDS)
                        .cookieJar(cookieJar)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // Adds the stored token as the Authorization header on each
                                // request of this client; with nothing stored it is an empty
                                // string.
                                return chain.proceed(
                                        chain.request().newBuilder().addHeader("Authorization", getAuthToken()).build());
                            }
                        })
                        .build();

                Call call = mOkHttpClient.newCall(new Request.Builder().get().url(getUrl()).build());
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // 100 is not one of the codes the handler reacts to, so a failure only
                        // dismisses the loading view.
                        Message msg = Message.obtain();
                        msg.obj = 100;
                        handler.sendMessage(msg);

                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        int responseCode = response.code();
                        Message msg = Message.obtain();
                        if (responseCode == 200) {
                            // The body is read on the OkHttp callback thread, and only the
                            // resulting String is handed to the main looper.
                            msg.obj = response.body().string();
                            handler.sendMessage(msg);
                            //dialog取消
                            handler.sendEmptyMessage(0);
                        } else {
                            // Autoboxed to Integer; the handler unboxes it with an int cast.
                            msg.obj = responseCode;
                            handler.sendMessage(msg);
                            //dialog取消
                            handler.sendEmptyMessage(0);
                        }

                    }
                });

            }
        }, 100);
    }

    /**
     * Receives the raw body of a successful call and is never passed null; for GET it runs on the
     * main looper.
     */
    protected abstract void handleResponse(String resp);

    private void sendPost() {
        final String url = getUrl();
        final String body = getRequestBody();
        Log.e("TAG", "body" + body);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingUtils.show(context);
                // Sends the body as a JSON string with id 100, which PostCallback.onResponse
                // routes to handleResponse.
                OkHttpUtils.postString().url(url).content(body).mediaType(MediaType.parse("application/json; charset=utf-8")).id(100).build().execute(new PostCallback());
            }
        }, 200);
    }

    /**
     * Used as the JSON body for POST and DELETE; the GET path never reads it.
     */
    protected abstract String getRequestBody();

    public abstract String getUrl();

    /**
     * Returns the stored "auth" value, or an empty string if none is stored. The log records only
     * whether it is set, not the token itself.
     */
    public String getAuthToken() {
        String auth = PrefsManager.getInstance().getAuthPrefs().getString("auth", "");
        Log.e("GetNet", "token set:" + !TextUtils.isEmpty(auth));
        return auth;
    }

    /**
     * Adds fields in the map's iteration order; an empty map gives an empty form.
     */
    public FormBody buildFormBody(Map<String, String> map) {
        Set<Map.Entry<String, String>> set = map.entrySet();
        FormBody.Builder builder = new FormBody.Builder();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            builder.add(next.getKey(), next.getValue());
        }
        return builder.build();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Callback for DELETE. onBefore shows the loading view, and onResponse switches on the request
     * id, which sendDelete always sets to 100.
     */
    private class GetCallback extends StringCallback {

        @Override
        public void onBefore(Request request, int id) {
            LoadingUtils.show(context);
        }

        @Override
        public void onAfter(int id) {
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.e("联网失败", "联网失败" + e.getMessage());
            // Hides the loading view shown in onBefore before the failure toast appears.
            LoadingUtils.dismiss(context);
            Toast.makeText(context,"出了一些小问题哦~",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("TAG", "联网成功");
            switch (id) {
                case 100:
                    LoadingUtils.dismiss(context);
                    if (response != null) {
                        handleResponse(response);
                    }
                    break;
                case 401:
                    PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
                    PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();
                    Intent intent=new Intent(context,LoginActivity.class);
                    intent.putExtra("GetNet","401");
                    context.startActivity(intent);
                    ActivityStack.getInstance().removeByClass(MainActivity.class);
                    ActivityStack.getInstance().removeByClass(SetActivity.class);
                    break;
            }
        }
    }


    /**
     * Callback for POST requests. onError logs the error and hides the loading view.
     */
    private class PostCallback extends StringCallback {

        @Override
        public void onBefore(Request request, int id) {

        }

        @Override
        public void onAfter(int id) {
            Log.e("TAG", "联网之后");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.e("联网失败", "联网失败" + e.getMessage());
            LoadingUtils.dismiss(context);
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("TAG", "联网成功");
            // Dismisses before the switch, so the loading view is hidden whatever the id is.
            LoadingUtils.dismiss(context);
            switch (id) {
                case 100:
                    if (response != null) {
                        handleResponse(response);
                    }
                    break;
                case 101:
                    Log.e("TAG", "101");
                    Log.e("TAG", "response" + response);
                    break;
                case 401:
                    PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
                    PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();
                    Intent intent=new Intent(context,LoginActivity.class);
                    context.startActivity(intent);
                    ActivityStack.getInstance().removeByClass(MainActivity.class);
                    ActivityStack.getInstance().removeByClass(SetActivity.class);
            }
        }
    }
}
