/*
 * Sends one request whose method, GET, POST or DELETE, is chosen at construction to a URL given by
 * the subclass and passes the response text to onSuccess. GET builds its own OkHttp client with
 * persistent cookies, 10 s timeouts and an Authorization header from the stored token, and reports
 * through handler on the main thread. POST and DELETE send a JSON body from getBody through
 * OkHttpUtils and deliver through PostCallback and DeleteCallback. All three are scheduled on the
 * main handler, GET after 100 ms and the others after 200 ms. POST and DELETE read getUrl and
 * getBody during construction, before the subclass constructor body runs, while GET reads getUrl
 * only when its task runs.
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
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.View.activity.LoginActivity;
import com.example.zonghenggongkao.View.activity.MainActivity;
import com.example.zonghenggongkao.View.activity.SetActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class NetRequest {

    /**
     * Used for toasts and the login redirect; doGet replaces a null value with the application
     * context, while doPost and doDelete do not.
     */
    private Context context;

    /**
     * The comparison is case-sensitive: only exactly get, delete or post starts a request, and any
     * other value, null included, leaves the object idle.
     */
    public NetRequest(String s) {
        if ("get".equals(s)){
            doGet();
        }else if ("delete".equals(s)){
            doDelete();
        }else if ("post".equals(s))
            doPost();
    }

    private void doDelete() {
        // Read now, during construction, so they come from the subclass before its constructor
        // body has run; an empty URL returns before anything is scheduled.
        final String url = getUrl();
        final String bodyText = getBody();
        if (TextUtils.isEmpty(url))
            return;
        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            // Built when the Runnable is created, at scheduling time, not when it runs.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyText);

            @Override
            public void run() {
                // Unlike doGet, this request adds no Authorization header itself; its reply goes
                // to DeleteCallback with id 100.
                OkHttpUtils.delete()
                        .url(url)
                        .requestBody(body)
                        .id(100)
                        .build()
                        .execute(new DeleteCallback());
            }
        }, 200);
    }

    private void doGet() {
        // Only a null context is replaced, and the delayed task and handler read the field when
        // they run, so setContext within the 100 ms delay takes effect.
        if (context == null)
            context = MyApplication.getContext();
        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CookieJarImpl cookieJar1 = new CookieJarImpl(new PersistentCookieStore(context));

                /** 以下是特制的okhttpclient配置 */
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .cookieJar(cookieJar1)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Interceptor.Chain chain) throws IOException {
                                // Runs for each request, so the token is read from prefs every
                                // time; an empty string is sent when none is stored.
                                Request originalRequest = chain.request();
                                Request authorised = originalRequest.newBuilder()
                                        .addHeader("Authorization", getToken())
                                        .build();
                                return chain.proceed(authorised);
                            }
                        })
                        .build();
                /** 以上是特制的okhttpclient配置 */
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .get()
                        .url(getUrl())
                        .build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // An IO failure reaches handler as the Integer 100, which matches no
                        // status branch, so the user sees nothing and only the URL and code are
                        // logged.
                        Message msg = Message.obtain();
                        msg.obj = 100;
                        // Both messages use what 0; handler removes pending what-0 messages on its
                        // first call, and an empty message that still runs returns on its null
                        // obj.
                        handler.sendMessage(msg);
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        int code = response.code();
                        Message msg = Message.obtain();
                        switch (code) {
                            case 200:
                                // The body can be read only once, so it is read here, off the main
                                // thread, and passed on as a String.
                                String str = response.body().string();
                                msg.obj = str;
                                Log.e("Get_Url",getUrl());
                                handler.sendMessage(msg);
                                handler.sendEmptyMessage(0);
                                break;
                            default:
                                msg.obj = code;
                                handler.sendMessage(msg);
                                handler.sendEmptyMessage(0);
                                break;
                        }
                    }
                });
            }
        }, 100);
    }

    private void doPost() {
        final String url = getUrl();
        final String bodyText = getBody();
        Log.e("TAG", "body"+bodyText);
        // Unlike doGet, an empty URL returns before scheduling, so no callback or onSuccess
        // follows; the body is logged before this check.
        if (TextUtils.isEmpty(url))
            return;
        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sent as a raw string body with the UTF-8 JSON media type and id 100, so
                // PostCallback takes its 100 branch.
                OkHttpUtils.postString()
                        .url(url)
                        .content(bodyText)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .id(100)
                        .build()
                        .execute(new PostCallback());
            }
        }, 200);
    }

    public abstract String getUrl();

    protected abstract String getBody();

    protected abstract void onSuccess(String string);

    /**
     * Returns an empty string when no token is stored, and logs only whether one exists, not its
     * value.
     */
    public String getToken() {
        String auth = PrefsManager.getInstance().getAuthPrefs().getString("auth", "");
        Log.e("GetNet","token:"+(TextUtils.isEmpty(auth) ? "" : "***"));
        return auth;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Delivers the DELETE reply; on error it logs the URL and message and toasts using whatever
     * context setContext stored, since doDelete does not fall back to the application context.
     */
    private class DeleteCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onAfter(int id) {
        }

        @Override
        public void onBefore(Request request, int id) {
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.e("联网失败", getUrl() + e.getMessage());
            Toast.makeText(context, "出了一些小问题哦~", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("TAG", "联网成功");
            // The request is built with id 100, so a non-null reply goes to onSuccess and a null
            // reply is dropped without notice.
            switch (id) {
                case 100:
                    if (response != null) {
                        onSuccess(response);
                    }
                    break;
                case 101:
                    break;
                case 401:
                    PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
                    PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("GetNet", "401");
                    context.startActivity(intent);
                    //关闭Activity跳转至登陆界面
                    ActivityStack.getInstance().removeByClass(MainActivity.class);
                    ActivityStack.getInstance().removeByClass(SetActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Errors are only logged: no toast is shown and onSuccess is not called, so the subclass gets
     * no signal on failure.
     */
    private class PostCallback extends com.zhy.http.okhttp.callback.StringCallback {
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
                    Log.e("TAG", "101");
                    Log.e("TAG", "response"+ response);
                    break;
                case 401:
                    PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
                    PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("GetNet", "401");
                    context.startActivity(intent);
                    //关闭Activity跳转至登陆界面
                    ActivityStack.getInstance().removeByClass(MainActivity.class);
                    ActivityStack.getInstance().removeByClass(SetActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles GET results only, on the main looper: a String obj is a 200 body and an Integer obj
     * is a status code, or 100 for an IO failure.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            handler.removeMessages(0);
            if (msg.obj == null) {
                return;
            } else if (msg.obj instanceof String) {
                // Runs on the main thread, so subclasses may touch views from onSuccess.
                onSuccess(msg.obj.toString());
                return;
            }
            Log.e("URLURLURL",getUrl());
            Log.e("Net--GetNet", msg.obj + "");
            //404
            if (404 == (Integer) msg.obj) {
                Toast.makeText(context, "404啦", Toast.LENGTH_SHORT).show();
            }
            //401
            if (401 == (Integer) msg.obj) {
                // A 401 clears the stored token and target prefs, so later GETs send an empty
                // Authorization value, then opens LoginActivity with the extra GetNet=401.
                PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
                PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();

                Intent intent = new Intent(context, LoginActivity.class);
                // Starting an activity from a non-Activity context, such as the application
                // context doGet falls back to, requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("GetNet", "401");
                context.startActivity(intent);
                //关闭Activity跳转至登陆界面
                ActivityStack.getInstance().removeByClass(MainActivity.class);
                ActivityStack.getInstance().removeByClass(SetActivity.class);
            }
            //500
            if (500 == (Integer) msg.obj) {
                Toast.makeText(context, getUrl() + "500", Toast.LENGTH_SHORT).show();
            }
            //503
            if (503 == (Integer) msg.obj) {
                Toast.makeText(context, "当前访问人数炒鸡多，稍后再来呦", Toast.LENGTH_SHORT).show();
            }
            ((Integer) msg.obj).intValue();
        }
    };
}
