/*
 * Sends a GET to the subclass's URL as soon as an instance is constructed, through an OkHttp
 * client whose persistent cookie store saves cookies from responses and sends them back. The
 * enqueue callback sends a main-looper Handler the body text on status 200, the status code
 * otherwise, or 100 on a network failure. The handler passes text to onResult and reacts to codes
 * with toasts, or on 401 by clearing stored auth and target preferences and opening LoginActivity.
 * Unlike ApiRequest's GET, no Authorization header is added.
 */
package com.example.zonghenggongkao.View.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.Utils.ActivityStack;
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


public abstract class GetRequest2 {
    public abstract String getUrl();

    protected abstract String getBody();
    protected abstract void onResult(String Msg);

    /**
     * Defaults to the application context in sendRequest; the cookie store reads it when the
     * delayed task runs, and the handler reads it when a message arrives.
     */
    private Context context;

    /**
     * Schedules the request at once; getUrl is first called when the delayed task runs 100 ms
     * later.
     */
    public GetRequest2() {
        sendRequest();
    }

    private void sendRequest() {

        if (context == null) {

            context = MyApplication.getContext();

        }
        HandlerUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {



                // Built inside the task from the current context, so a context set within the 100
                // ms delay is the one the cookie store uses.
                CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(context));

                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .cookieJar(cookieJar)
                        .addInterceptor(
                                new Interceptor() {
                                    // Rebuilds the request without changes; no header is added.
                                    @Override
                                    public Response intercept(Chain chain) throws IOException {
                                        return chain.proceed(
                                                chain.request()
                                                        .newBuilder()
                                                        .build()
                                        );
                                    }
                                })
                        .build();

                client.newCall(
                        new Request.Builder()
                                .get()
                                .url(getUrl())
                                .build()
                ).enqueue(




                        new Callback() {


                            @Override
                            public void onFailure(Call call, IOException e) {
                                Message msg = Message.obtain();
                                // The Integer 100 stands for a network failure, and the handler's
                                // 100 branch does nothing, so a failure is only logged.
                                msg.obj = 100;
                                handler.sendMessage(msg);
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {

                                int i = response.code();
                                Message msg = Message.obtain();

                                // Any status other than exactly 200, for example 304, is passed on
                                // as its integer code instead of reaching onResult.
                                if (i == 200) {
                                    msg.obj = response.body().string();
                                    Log.e("Get_Url",getUrl());
                                    handler.sendMessage(msg);
                                    handler.sendEmptyMessage(0);
                                } else {
                                    msg.obj = i;
                                    handler.sendMessage(msg);
                                    handler.sendEmptyMessage(0);
                                }




                            }
                        }
                );


            }
        },100);
    }


    /**
     * Returns the stored "auth" value, or an empty string when none is stored.
     */
    public String getToken() {

        String token = PrefsManager
                .getInstance()
                .getAuthPrefs()
                .getString("auth", "");

        Log.e("GetNet", "token loaded");

        return token;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 再次进行封装，将回调统一到handler中，并让子类重写逻辑
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Data messages also have what 0, so this drops the trailing empty message sent right
            // after the data message.
            handler.removeMessages(0);
            Object o = msg.obj;

            if (o == null) {
                return;
            }

            if (o instanceof String) {
                onResult((String) o);
                return;
            }
            Log.e("URLURLURL", getUrl());
            Log.e("Net--GetNet", msg.obj + "");

            if (404 == (int) msg.obj) {
                Toast.makeText(context, "404啦", Toast.LENGTH_SHORT).show();
            }

            if (401 == (int) msg.obj ) {

                PrefsManager
                        .getInstance()
                        .getAuthPrefs()
                        .edit()
                        .clear()
                        .commit();

                PrefsManager
                        .getInstance()
                        .getTargetPrefs()
                        .edit()
                        .clear()
                        .commit();

                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("GetNet", "401");
                // Needed because context may be the application context, which cannot start an
                // activity without a new task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);

                ActivityStack.getInstance().removeByClass(MainActivity.class);
                ActivityStack.getInstance().removeByClass(SetActivity.class);

            }

            // Codes without a branch here are only logged.
            if (500 == (int) msg.obj) {
                Toast.makeText(context, getUrl() + "500", Toast.LENGTH_SHORT).show();
            }
            if (503 == (int) msg.obj) {
                Toast.makeText(context, "当前访问人数炒鸡多，稍后再来呦", Toast.LENGTH_SHORT).show();
            }

            if (100 == (int) msg.obj ) {
            }
        }
    };
}
