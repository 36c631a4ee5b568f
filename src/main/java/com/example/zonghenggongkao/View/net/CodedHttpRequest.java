/*
 * Sends one form POST per instance with two extra headers, the saved auth token and a code string
 * given to the constructor, and returns the outcome on the main thread. The constructor stores the
 * code and then starts the request; an OkHttp interceptor adds both headers, and the worker-thread
 * callback packs the body or status code into a message for the main-thread handler. The handler
 * closes the loading dialog, gives a 200 body or a failure to onResult, and shows toasts for some
 * error codes, treating 401 as a logout that clears saved login data and opens the login screen.
 */
package com.example.zonghenggongkao.View.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.LoadingUtils;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.ToastUtils;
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

/**
 * 这个基类主要来做请求头和表单请求，
 * 请求头里额外带上codestring
 */

public abstract class CodedHttpRequest {

    /**
     * Read by the interceptor on OkHttp's thread when the call runs, not when the client is built.
     */
    private String codeString;
    /**
     * Initialised before the constructor body, so codeString is still null while getContext runs,
     * and before any subclass field exists; getParams and getUrl, called from sendRequest,
     * likewise run before the subclass constructor.
     */
    private Context context = getContext();//这里要给个值才有效

    public CodedHttpRequest(String code) {
        // Must precede sendRequest because the interceptor sends this value, and OkHttp rejects a
        // null header value, so code must not be null.
        codeString = code;
        sendRequest();//初始化的时候执行请求
    }

    private void sendRequest() {


        // Closed only when the what-1 result message is handled, which covers success, error codes
        // and network failures alike.
        LoadingUtils.show(context);//加载动画共用

        //请求的另外一个api库
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(context.getApplicationContext()));

        //第一步添加拦截器

        OkHttpClient client = new OkHttpClient.Builder()//创建OkHttpClient构造器
                .connectTimeout(10000, TimeUnit.MILLISECONDS)//设置连接完成的超时时间
                .readTimeout(10, TimeUnit.SECONDS)//读数据完成的超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//写数据的超时时间
                .cookieJar(cookieJar)
                .addInterceptor(new Interceptor() {//添加拦截器
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();
                        // The token is read from preferences at send time and is an empty string
                        // when none is saved; the code string is the one fixed for this instance.
                        builder.addHeader("Authorization", getToken())
                                .addHeader("Code-String", codeString);
                        Request updateRequest = builder.build();
                        return chain.proceed(updateRequest);
                    }
                })
                .build();

        //第二步创建请求体
        FormBody formBody = buildForm(getParams());

        // Always a POST; an empty parameter map still sends a POST with an empty form.
        Request request = new Request.Builder()//创建Request 创建一个Request
                .post(formBody)
                .url(getUrl())
                .build();


        // The callbacks run on an OkHttp worker thread, so results reach the main thread only
        // through handler.
        client.newCall(request).enqueue(new Callback() {//添加回调

            // A network failure sends a message with a null obj, so onResult receives null. The
            // result message carries what 1, the empty follow-up what 0.
            @Override
            public void onFailure(Call call, final IOException e) {
                Message msg = Message.obtain(handler, 1);//获取消息体
                Log.e("CallBack", "exception:" + e.toString());
                handler.sendMessage(msg);//把消息发送给主线程处理
                handler.sendEmptyMessage(0);


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();

                // obj later holds either the body String or the boxed status code, and
                // handleMessage tells the two apart by type.
                Message msg = Message.obtain(handler, 1);//获取消息体

                // Only 200 is success; a code such as 201 or 403 is sent as an Integer and never
                // reaches onResult.
                if (code == 200) {
                    // Reads the whole body into memory on the worker thread, so the blocking read
                    // stays off the main thread.
                    msg.obj = response.body().string();

                    handler.sendMessage(msg);

                    handler.sendEmptyMessage(0);

                } else {
                    msg.obj = code;
                    handler.sendMessage(msg);//把消息发送给主线程处理
                    handler.sendEmptyMessage(0);
                }


            }
        });
    }


    /**
     * 获取主线程的handler
     * 把请求线程切换到主线程处理
     */

    Handler handler = new Handler(Looper.getMainLooper()) {

        // The result message has what 1 and the empty follow-up what 0. Handling the result
        // removes the follow-up still queued, and one delivered anyway is skipped, so this runs
        // once per request.
        @Override
        public void handleMessage(Message msg) {
            //移除随结果一起发送的空消息
            handler.removeMessages(0);
            if (msg.what == 0) {
                return;
            }
            // Runs only for the what-1 message, so the dialog closes once per request.
            LoadingUtils.dismiss(context);


            // Subclasses must accept null in onResult, since it is the only sign of a network
            // failure or timeout.
            if (msg.obj == null) {
                onResult((String) msg.obj);
                return;
            }
            if (msg.obj instanceof String) {


                // The cast cannot fail because the instanceof test above has just matched.
                onResult((String) msg.obj);
                return;

            }
            // From here obj is the boxed status code; the ifs test different values, so at most
            // one fires, and an unlisted code such as 403 only closes the dialog.
            if (404 == ((Integer) msg.obj).intValue()) {
                ToastUtils.showToast(context, "404啦");

            }
            if (401 == ((Integer) msg.obj).intValue()) {
                ToastUtils.showToast(context, "401啦");
                // commit writes synchronously, so both preference files are empty before
                // LoginActivity starts.
                PrefsManager.getInstance().getAuthPrefs().edit().clear().commit();
                PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();
                Intent i = new Intent(context, LoginActivity.class);
                i.putExtra("GetNet", "401");
                context.startActivity(i);
                ActivityStack.getInstance().removeByClass(MainActivity.class);
                ActivityStack.getInstance().removeByClass(SetActivity.class);

            }
            if (500 == ((Integer) msg.obj).intValue()) {
                ToastUtils.showToast(context, "500");


            }
            if (503 == ((Integer) msg.obj).intValue()) {
                ToastUtils.showToast(context, "当前访问人数炒鸡多，稍后再来呦");


            }
            if (100 == ((Integer) msg.obj).intValue()) {
                ToastUtils.showToast(context, "100");

            }


        }
    };


    public String getToken() {
        // Falls back to an empty string, never null, when nothing is stored under auth.
        String token = PrefsManager.getInstance().getAuthPrefs().getString("auth", "");
        return token;
    }

    //获取表单
    public FormBody buildForm(Map<String, String> map) {
        // Fields follow the map's iteration order; an empty map yields an empty form body.
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : entrys) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    //获取参数方法给子类使用
    protected abstract Map<String, String> getParams();

    //获取url接口地址给子类使用
    public abstract String getUrl();

    //返回值结果给子类使用
    protected abstract void onResult(String result);

    //添加上下文
    protected abstract Context getContext();


}
