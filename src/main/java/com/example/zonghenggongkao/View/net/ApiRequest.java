/*
 * Sends one HTTP request per instance, chosen by the method string given to the constructor, and
 * passes a successful response body to the subclass through onResult. GET uses a locally built
 * OkHttp client whose callback sends a message to a main-looper Handler carrying one of three
 * things: the body text, the status code, or 100 for a network failure. The handler then calls
 * onResult or reacts to the code, and on 401 it clears the stored auth and target preferences and
 * opens LoginActivity. DELETE and POST go through OkHttpUtils with the StringCallback subclasses
 * below. setContext supplies the Context used for toasts and for starting the login screen.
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
import com.zhy.http.okhttp.callback.StringCallback;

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

public abstract class ApiRequest {

    /**
     * Read only when a callback or handler message runs, so a value set through setContext right
     * after construction still applies to that request; sendGet fills it with the application
     * context when it is null.
     */
    private Context context;
    /**
     * sendDelete and sendPost call this inside the superclass constructor, before the subclass's
     * own field initializers have run; an empty result makes them return without sending anything.
     */
    public abstract String getUrl();

    /**
     * Sent as JSON (application/json; charset=utf-8) by DELETE and POST; sendGet never calls it.
     */
    protected abstract String getBody();
    protected abstract void onResult(String Msg);
    /**
     * Receives the result of sendDelete; a failure is logged and also shown to the user as a short
     * toast.
     */
    private class DeleteCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.e("联网失败",getUrl()+e.getMessage());
            Toast.makeText(context,"出了一些小问题哦~",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("TAG", "联网成功");
            // The switch is on the request id passed to .id(...) at build time, not on the HTTP
            // status; sendDelete always builds with id 100.
            switch (id) {
                case 100:
                    if (response != null) {
                        onResult(response);
                    }
                    break;


                // Clears the stored token and target preferences with commit, which writes
                // synchronously, before the login screen is started.
                case 401:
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
                    context.startActivity(intent);
                    ActivityStack.getInstance().removeByClass(MainActivity.class);
                    ActivityStack.getInstance().removeByClass(SetActivity.class);
                    break;
            }
        }

        @Override
        public void onAfter(int id) {

        }

        @Override
        public void onBefore(Request request, int id) {

        }
    }
    /**
     * Receives the result of sendPost with the same id-based dispatch as DeleteCallback, but a
     * failure is only logged, and id 101 logs the response without calling onResult.
     */
    private class PostCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.e("TAG", "联网失败"+e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("TAG", "联网成功");
            switch (id) {
                case 100:
                    if (response != null) {
                        onResult(response);
                    }
                    break;

                case 101:
                    Log.e("TAG", "101");
                    Log.e("TAG", "response"+response);
                    break;
                case 401:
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
                    context.startActivity(intent);
                    ActivityStack.getInstance().removeByClass(MainActivity.class);
                    ActivityStack.getInstance().removeByClass(SetActivity.class);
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
    }

    /**
     * Matches only the exact lowercase strings "get", "delete" and "post"; any other value,
     * including null, sends nothing. sendGet defers getUrl until its delayed task runs.
     */
    public ApiRequest(String method) {
        if ("get".equals(method)) {
            sendGet();
        } else if ("delete".equals(method)) {
            sendDelete();
        } else if ("post".equals(method)) {
            sendPost();
        }
    }

    private void sendDelete() {
        final String url = getUrl();
        final String body = getBody();

        if (TextUtils.isEmpty(url)) {
            return;
        }

        HandlerUtil.getHandler().postDelayed(new Runnable() {
            // Created together with the Runnable, so the body is encoded at once while the request
            // itself goes out 200 ms later on the HandlerUtil handler.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);

            @Override
            public void run() {
                OkHttpUtils.delete()
                        .url(url)
                        .requestBody(requestBody)
                        .id(100)
                        .build()
                        .execute(new DeleteCallback());
            }
        }, 200);

    }

    /**
     * Returns the value stored under "auth", or an empty string when none is stored; sendGet sends
     * it unchanged as the Authorization header, with no prefix added.
     */
    public String getToken() {

        String token = PrefsManager
                .getInstance()
                .getAuthPrefs()
                .getString("auth", "");

        Log.e("GetNet", "token loaded");

        return token;
    }

    private void sendGet() {
        // Falls back to the application context so the handler can still show toasts and start
        // LoginActivity when setContext was never called.
        if (context == null) {

            context = MyApplication.getContext();

        }
        HandlerUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

            // A new client with 10-second connect, read and write timeouts is built for every
            // request; the interceptor calls getToken when the request is sent, so the token
            // stored at that moment is used.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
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

            client.newCall(
                    new Request.Builder()
                            .get()
                            .url(getUrl())
                            .build()
            ).enqueue(




                    new Callback() {


                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Message.obtain() leaves what at 0, the same as the empty message
                            // sent after it; the handler relies on this to drop that trailing
                            // message.
                            Message msg = Message.obtain();
                            // The Integer 100 stands for a network failure; the handler only logs
                            // it, with no toast and no onResult call.
                            msg.obj = 100;
                            handler.sendMessage(msg);
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            int i = response.code();
                            Message msg = Message.obtain();

                            // Only exactly 200 counts as success: a 201 or 204, for example, is
                            // sent as its integer code, so onResult is not called.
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


    private void sendPost() {

        final String url = getUrl();
        final String body = getBody();

        Log.e("TAG","body"+body);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HandlerUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.postString()
                        .url(url)
                        .content(body)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .id(100)
                        .build()
                        .execute(new PostCallback());
            }
        },200);

    }

    /**
     * 再次进行封装，将回调统一到handler中，并让子类重写逻辑
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Removes the empty what-0 message still queued behind this one; if it were delivered
            // anyway, its null obj would make it return at the next check.
            handler.removeMessages(0);
            Object o = msg.obj;

            if (o == null) {
                return;
            }

            // A String is always a 200 body; any other obj is an Integer, either a status code or
            // 100 for a failure.
            if (o instanceof String) {
                onResult((String) o);
                return;
            }
            Log.e("URLURLURL", getUrl());
            Log.e("Net--GetNet", msg.obj + "");

            // The unboxing casts are valid because a non-String obj is always an autoboxed int
            // from the GET callback.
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
                // FLAG_ACTIVITY_NEW_TASK is required when context is the application context that
                // sendGet falls back to, because starting an activity from a non-Activity context
                // needs a new task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);

                ActivityStack.getInstance().removeByClass(MainActivity.class);
                ActivityStack.getInstance().removeByClass(SetActivity.class);

            }

            // The 500 toast includes the URL. Codes that match none of these branches, such as
            // 403, are only logged above.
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

    /**
     * 设置context
     * @param context
     */
    public void setContext(Context context){
        this.context=context;
    }

}
