/*
 * Sends an authorised GET to a URL given by the subclass and passes the body and the forward
 * response header to onSuccess on the main thread. The constructor calls request(), which falls
 * back to the application context and schedules the call 100 ms later. The delayed task shows the
 * loading indicator and builds a fresh OkHttp client with persistent cookies, 10 s timeouts and an
 * interceptor that adds the stored token as Authorization, then enqueues the call. The OkHttp
 * callback runs off the main thread and only posts a Message to handler: a String for a 200 body,
 * an Integer status code otherwise, or 100 when the call fails. handler hides the indicator and
 * then either calls onSuccess or reacts to 404, 401, 500 and 503.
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
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class GetRequest {

    private Context context;
    /**
     * Set from the forward header on the OkHttp callback thread before the body is posted, then
     * read on the main thread by handler; it is null when the header is absent.
     */
    private String forwardUrl;

    /**
     * handler is a field initializer, so it exists before request() runs here; getUrl and getToken
     * are called only inside the delayed task and the interceptor, after construction has
     * finished.
     */
    public GetRequest() {
        request();
    }

    private void request() {
        // Only null is replaced; a context passed to setContext within the 100 ms delay is the one
        // the task and handler read.
        if (context == null)
            context = MyApplication.getContext();
        ViewUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingUtils.show(context);
                CookieJarImpl cookieJar1 = new CookieJarImpl(new PersistentCookieStore(context));

                /** 以下是特制的okhttpclient配置 */
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .cookieJar(cookieJar1)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // Runs for each request of this client, so the token is read from
                                // prefs every time; an empty string is sent when none is stored.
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
                        // A failed call, such as a timeout, is reported as the Integer 100, which
                        // matches none of handler's status checks, so only the indicator is hidden
                        // and the code logged.
                        Message msg = Message.obtain();
                        msg.obj = 100;
                        // Both messages have what 0, and handler first removes pending what-0
                        // messages, so the empty one queued next is dropped when this one is
                        // handled; if one does run, its null obj makes it return.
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
                                forwardUrl = response.header("forward");
                                msg.obj = str;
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

    public abstract String getUrl();

    protected abstract String getBody();

    protected abstract void onSuccess(String result, String forward);

    public String getToken() {
        String auth = PrefsManager.getInstance().getAuthPrefs().getString("auth", "");
        Log.e("GetNet", "token:" + (TextUtils.isEmpty(auth) ? "" : "***"));
        return auth;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Bound to the main looper, so onSuccess, toasts and activity starts run on the UI thread
     * whichever thread posted the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            handler.removeMessages(0);
            LoadingUtils.dismiss(context);
            // msg.obj is a String for a 200 body and an Integer otherwise; the cast below relies
            // on that.
            if (msg.obj == null) {
                return;
            } else if (msg.obj instanceof String) {
                LogUtils.log("getNetUrl", getUrl());
                onSuccess(msg.obj.toString(), forwardUrl);
                return;
            }
            Log.e("getNetUrl", msg.obj + "-" + getUrl());
            //404
            if (404 == (Integer) msg.obj) {
                Toast.makeText(context, "404啦", Toast.LENGTH_SHORT).show();
            }
            //401
            if (401 == (Integer) msg.obj) {
                Log.e("getNetUrl", "401");
                // A 401 clears the stored token and target prefs, so later requests send an empty
                // Authorization value, then opens LoginActivity with the extra GetNet=401.
                PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
                PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();

                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("GetNet", "401");
                // Starting an activity from a non-Activity context, such as the application
                // context used by default, requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                //关闭Activity跳转至登陆界面
                ActivityStack.getInstance().removeByClass(MainActivity.class);
                ActivityStack.getInstance().removeByClass(SetActivity.class);
            }
            //500
            if (500 == (Integer) msg.obj) {
                Log.e("Net_Url", getUrl() + "- is 500");
                Toast.makeText(context, getUrl() + "500", Toast.LENGTH_SHORT).show();
            }
            //503
            if (503 == (Integer) msg.obj) {
                Toast.makeText(context, "当前访问人数炒鸡多，稍后再来呦", Toast.LENGTH_SHORT).show();
            }

        }
    };

}
