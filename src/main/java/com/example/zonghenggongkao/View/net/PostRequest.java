/*
 * Posts the subclass's parameters as a form-encoded body as soon as an instance is constructed,
 * using a cookie-persisting OkHttp client that also adds the stored token as the Authorization
 * header. Unlike the GET classes, the call is enqueued directly in the constructor with no delay,
 * and the context comes from the subclass's getContext during field initialization. The callback
 * sends a main-looper Handler a what-1 message carrying the body text on 200, the status code
 * otherwise, or no object on a network failure. The handler turns these into onResult calls or
 * toasts, and on 401 also clears the stored credentials and opens LoginActivity.
 */
package com.example.zonghenggongkao.View.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.View.activity.LoginActivity;
import com.example.zonghenggongkao.View.activity.MainActivity;
import com.example.zonghenggongkao.View.activity.SetActivity;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


public abstract class PostRequest {

    public abstract String getUrl();

    protected abstract void onResult(String Msg);

    protected abstract Map<String, String> getParams();

    protected abstract Context getContext();
    /**
     * Evaluated during field initialization, before this constructor's body and before any
     * subclass field is initialized, so getContext cannot depend on subclass state; sendRequest
     * dereferences the result at once.
     */
    private Context context = getContext();

    /**
     * getUrl and getParams are therefore called before the subclass's constructor body runs.
     */
    public PostRequest() {
        sendRequest();
    }

    private void sendRequest() {

        // The cookie store is given the application context, not the context returned by
        // getContext.
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(context.getApplicationContext()));

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .addInterceptor(
                        new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                return chain.proceed(
                                        chain.request()
                                                .newBuilder()
                                                .addHeader("Authorization", getToken())
                                                .build()
                                );
                            }
                        })
                .build();

        // getParams is read once, when the request is built.
        FormBody body = toFormBody(getParams());

        client.newCall(
                new Request.Builder()
                        .post(body)
                        .url(getUrl())
                        .build()
        ).enqueue(




                new Callback() {


                    @Override
                    public void onFailure(Call call, IOException e) {//请求失败

                        // The obj is left null here, so a network failure reaches onResult as
                        // null.
                        Message msg = Message.obtain(handler, 1);

                        handler.sendMessage(msg);
                        // The empty what-0 message is queued behind the data message, which has
                        // what 1. Handling the first one removes it from the queue, and if it is
                        // delivered anyway handleMessage skips it.
                        handler.sendEmptyMessage(0);
                    }




                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        int i = response.code();
                        Message msg = Message.obtain(handler, 1);


                        // Only exactly 200 counts as success; any other status, for example 201,
                        // is sent as its integer code.
                        if (i == 200) {
                            msg.obj = response.body().string();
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


    public String getToken() {

        String  token = PrefsManager
                .getInstance()
                .getAuthPrefs()
                .getString("auth", "");

        Log.e("GetNet", "token loaded");

        return token;
    }

    /**
     * Adds fields in the map's iteration order, so a LinkedHashMap keeps insertion order and a
     * HashMap does not; an empty map gives an empty form body.
     */
    public FormBody toFormBody(Map<String, String> params) {
        Set<Map.Entry<String, String>> entries = params.entrySet();
        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : entries) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * 再次进行封装，将回调统一到handler中，并让子类重写逻辑
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handler.removeMessages(0);
            if (msg.what == 0) {
                return;
            }
            Object o = msg.obj;

            // obj is null only on the failure path, since a 200 body is always a String, so
            // onResult receives null for a network failure.
            if (o== null) {
                onResult((String)o);
                return;
            }

            if (o instanceof String) {
                onResult((String)o);
                return;
            }

            // At this point obj can only be an Integer status code from onResponse.
            int i = (int) o;

            if (404 == i ) {
                Toast.makeText(context, "404啦", Toast.LENGTH_SHORT).show();
            }

            if (401 == (int) msg.obj ) {

                // Shows a toast, then clears the stored token and target preferences and starts
                // LoginActivity with GetNet set to 401.
                Toast.makeText(context, "401啦", Toast.LENGTH_SHORT).show();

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
                intent.putExtra("GetNet","401");
                context.startActivity(intent);
                ActivityStack.getInstance().removeByClass(MainActivity.class);
                ActivityStack.getInstance().removeByClass(SetActivity.class);
            }

            if (500 == (int) msg.obj) {
                Toast.makeText(context, "500", Toast.LENGTH_SHORT).show();
            }
            if (503 == (int) msg.obj) {
                Toast.makeText(context, "当前访问人数炒鸡多，稍后再来呦", Toast.LENGTH_SHORT).show();
            }
            // Reached only for an actual HTTP 100 status, because a network failure arrives as
            // null and returns earlier.
            if (100 == (int) msg.obj) {
                Toast.makeText(context, "100", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
