/*
 * Sends one HTTP request, chosen by the constructor argument as GET, POST or DELETE, to the URL
 * from getUrl and passes the reply text to onResult. POST and DELETE send getBody as JSON through
 * OkHttpUtils and get their replies in the callback classes. GET builds its own OkHttpClient with
 * a cookie jar and an Authorization header from getToken, then hands either the body or the status
 * code to a main-looper Handler. That handler shows toasts for some status codes and, on 401,
 * clears stored login data and opens LoginActivity. Every request starts from the constructor
 * after a short delay on the main handler, so setContext should follow construction.
 */
package com.example.zonghenggongkao.View.net;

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
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.View.activity.LoginActivity;
import com.example.zonghenggongkao.View.activity.MainActivity;
import com.example.zonghenggongkao.View.activity.SetActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.IOException;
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

public abstract class BaseHttpRequest2 {
    public abstract String getUrl();
    protected abstract String getBody();

    protected abstract void onResult(String result);

    private Context context;


    /**
     * Receives GET results posted from OkHttp's background thread: a String is the body of a 200
     * reply, an Integer is any other status code, and null comes from the extra empty message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every message here has what 0, so this drops the empty message queued just after
            // this one; if that message is handled anyway, its null obj stops at the next check.
            BaseHttpRequest2.this.handler.removeMessages(0);
            Object response = msg.obj;
            if (response == null) {
                return;
            }
            if (response instanceof String) {
                onResult((String) response);
                return;
            }
            // 非字符串时 obj 为 HTTP 状态码
            Log.e("URLURLURL", getUrl());
            Log.e("Net--GetNet", msg.obj + "");
            // From here on obj is treated as an Integer, since it is neither null nor a String.
            if (404 == ((int) msg.obj))
                Toast.makeText(context, "404啦", Toast.LENGTH_SHORT).show();
            if (401 == ((int) msg.obj)) {
                Log.e("Net--GetNet", "401");
                // Clearing both preference sets removes the saved token, so getToken returns an
                // empty string afterwards.
                PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
                PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("GetNet","401");
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                // here context is often the application context that getRequest filled in.
                if (!(context instanceof android.app.Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ActivityStack.getInstance().removeByClass(MainActivity.class);
                ActivityStack.getInstance().removeByClass(SetActivity.class);
            }

            if (500 == ((int) msg.obj)) {
                Log.e("Net_Url", getUrl() + "- is 500");
                Toast.makeText(context, getUrl() + "500", Toast.LENGTH_SHORT).show();
            }
            if (503 == ((int) msg.obj)){
                Toast.makeText(context,"当前访问人数炒鸡多，稍后再来呦",Toast.LENGTH_SHORT).show();

            }
            // A failed GET posts 100, which lands in this empty branch, so a network failure shows
            // nothing and onResult is not called.
            if (100 == ((int) msg.obj)) {
            }
            if (200 == ((int) msg.obj)) {
            }

        }
    };

    /**
     * The request starts here, so getUrl and getBody run during construction; any type other than
     * "get", "delete" or "post" sends nothing.
     */
    public BaseHttpRequest2(String requestType) {
        if ("get".equals(requestType))
            getRequest();
        else if ("delete".equals(requestType))
            deleteRequest();
        else if ("post".equals(requestType))
            postRequest();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private void postRequest() {
        // url and body are read now, inside the constructor, and captured for the delayed run.
        final String url = getUrl();
        final String body = getBody();
        Log.e("TAG","body" + body);
        // An empty URL skips the request, and onResult is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .postString()
                        .url(url)
                        .content(body)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .id(100)
                        .build()
                        .execute(new PostCallback());
            }
        }, 200);
    }

    /**
     * Handles POST replies built with id 100: a non-null reply goes to onResult, and errors are
     * only logged, with no toast.
     */
    private class PostCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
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
                    if (response != null)
                        onResult(response);
                    break;
                case 101:
                    Log.e("TAG","101");
                    Log.e("TAG","response" +  response);
                    break;
                case 401:
                    PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
                    PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    ActivityStack.getInstance().removeByClass(MainActivity.class);
                    ActivityStack.getInstance().removeByClass(SetActivity.class);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Call request, Exception e,int id) {
            e.printStackTrace();
            Log.e("联网失败","联网失败" + e.getMessage());
        }
    }

    /**
     * Runs 100 ms later on the main handler and uses its own OkHttpClient rather than OkHttpUtils,
     * setting up cookies, 10-second timeouts and the Authorization header for each call.
     */
    private void getRequest() {
        // While the constructor runs, context is still null, so the application context is filled
        // in; a setContext call within the 100 ms delay replaces it.
        if (context == null)
            context = MyApplication.getContext();
        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new client and cookie jar are built for each GET, and the persistent store
                // lets cookies outlive a single client.
                PersistentCookieStore cookieStore = new PersistentCookieStore(context);
                CookieJarImpl cookieJar = new CookieJarImpl(cookieStore);

                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(10L, TimeUnit.SECONDS)
                        //其他配置
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .cookieJar(cookieJar)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // Every GET carries the stored token as Authorization, an empty
                                // string when none is saved.
                                Request request = chain.request()
                                        .newBuilder()
                                        .addHeader("Authorization", getToken())
                                        .build();
                                return chain.proceed(request);
                            }
                        })

                        .build();
                Request request = new Request.Builder()
                        .get()
                        .url(getUrl())
                        .build();
                Call call = okHttpClient.newCall(request);
                // OkHttp calls these on a background thread, so results pass through the
                // main-looper handler before any UI work.
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message2 = Message.obtain();
                        message2.obj = 100;
                        handler.sendMessage(message2);
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        int code = response.code();
                        Message message2 = Message.obtain();
                        // Only the body of a 200 reply is read; any other code is sent as an
                        // Integer for handleMessage to match.
                        if (code == 200) {
                            message2.obj = response.body().string();
                            Log.e("Get_Url",getUrl());
                            handler.sendMessage(message2);
                            handler.sendEmptyMessage(0);
                        } else {
                            message2.obj = code;
                            handler.sendMessage(message2);
                            handler.sendEmptyMessage(0);
                        }

                    }
                });
            }
        }, 100);
    }

    private void deleteRequest() {
        final String url = getUrl();
        final String body = getBody();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            // Built when the Runnable is created, inside the constructor, from the body read at
            // the start.
            private RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);

            @Override
            public void run() {
                OkHttpUtils
                        .delete()
                        .url(url)
                        .requestBody(requestBody)
                        .id(100)
                        .build()
                        .execute(new DeleteCallback());
            }
        }, 200);
    }

    /**
     * Handles DELETE replies: a non-null reply goes to onResult, and an error is logged and shown
     * as a toast.
     */
    private class DeleteCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
        }

        @Override
        public void onAfter(int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("TAG","联网成功");
            switch (id) {
                case 100:
                    if (response != null)
                        onResult(response);
                    break;
                case 401:
                    PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
                    PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("GetNet","401");
                    context.startActivity(intent);
                    ActivityStack.getInstance().removeByClass(MainActivity.class);
                    ActivityStack.getInstance().removeByClass(SetActivity.class);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Call request, Exception e, int id) {
            e.printStackTrace();
            Log.e("联网失败","联网失败" + e.getMessage());
            Toast.makeText(context,"出了一些小问题哦~",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the "auth" entry from the auth preferences, giving an empty string when none exists,
     * for example after a 401 cleared it.
     */
    public String getToken() {
        String token = PrefsManager.getInstance().getAuthPrefs().getString("auth","");
        return token;
    }

    /**
     * Adds each map entry as a form field in the map's iteration order; an empty map yields an
     * empty form.
     */
    public FormBody buildFormBody(Map<String,String> params) {
        Set<Map.Entry<String, String>> sets = params.entrySet();
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : sets) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
