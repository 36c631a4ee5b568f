/*
 * Drives the chat SDK session. initSdk stores configuration in the static SdkState and prepares a
 * Handler. startSession builds the shared WebView once and then asks the server for session
 * details, and openChat hands chat arguments to ChatBridge before opening the chat screen. A reply
 * with status 201 stores the visitor and company ids and starts SocketService; other replies go to
 * reportError, and replies that are not valid JSON are retried with growing waits. initSdk must
 * run before startSession, since the session code reads SdkState.context and the retries post to
 * handler.
 */
package sdk.webview;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.webkit.WebView;

import com.example.weblibrary.Activity.KFChatActivity;
import com.example.weblibrary.Bean.WebProphetMessage;
import com.example.weblibrary.ChatExchange.JSAndroid;
import com.example.weblibrary.SocketAndService.SocketService;
import com.google.gson.Gson;

import kf.sdk.core.api.ChatSdkApi;
import kf.sdk.core.http.ResponseCallback;
import kf.sdk.core.web.SdkWebViewClient;

import sdk.bridge.ChatBridge;
import sdk.bridge.ReportManager;
import sdk.common.AppInfo;
import sdk.common.SdkLogger;
import sdk.config.SdkState;
import sdk.http.HttpRequestSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSessionManager implements ChatSdkApi {
    /**
     * Created by initSdk on the calling thread's Looper, so retries run on that thread; it stays
     * null until initSdk runs.
     */
    public Handler handler;
    /**
     * Counts fetch retries; startSession resets it to 0 and retryRunnable caps it at 10.
     */
    public int retryCount = 0;

    /**
     * Throws IllegalArgumentException for a null or empty info; a null or empty code defaults to
     * "1".
     */
    public void openChat(String info, String code, String platform, Context context, List<WebProphetMessage> prophetMessageList) {
        if (info == null || info.isEmpty()) {
            throw new IllegalArgumentException("arg is error");
        }
        if (code == null || code.isEmpty()) {
            code = "1";
        }
        if (prophetMessageList != null) {
            List<String> prophetMessageListJson = new ArrayList<>();
            Gson gson = new Gson();
            for (WebProphetMessage prophetMessage : prophetMessageList) {
                String prophetMessageJson = gson.toJson(prophetMessage);
                prophetMessageListJson.add(prophetMessageJson);
            }
            // The bridge gets one comma-joined string of info, code, then the JSON messages in
            // List.toString form, such as "abc,1,[{...}, {...}]"; with no list the third part is
            // the text ''.
            ChatBridge.getInstance().setChatArgs(info + "," + code + "," + prophetMessageListJson.toString());
        } else {
            ChatBridge.getInstance().setChatArgs(info + "," + code + "," + "''");
        }

        Intent intent = new Intent(context, KFChatActivity.class);
        intent.putExtra("arg", info);
        intent.putExtra("title", platform);
        // NEW_TASK is needed because context may be an application context, and starting an
        // activity from a non-activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Null privateKEY or apiUrl keep the values already in SdkState, while the debug flag and
     * context are always replaced. new Handler() binds to the calling thread's Looper, so that
     * thread must have one.
     */
    public void initSdk(String privateKEY, String apiUrl, boolean debugEnabled, Context appContext) {

        if (privateKEY != null) {
            SdkState.privateKey = privateKEY;
        }
        if (apiUrl != null) {
            SdkState.apiUrl = apiUrl;
        }

        SdkState.debug = debugEnabled;
        SdkState.context = appContext;
        if (handler == null) {
            handler = new Handler();
        }
        AppInfo.getPackageName(SdkState.context);
        // The authority is the package name plus ".fileprovider", so "com.example.app" gives
        // "com.example.app.fileprovider"; it has to match a FileProvider declared with that
        // authority in the manifest.
        SdkState.fileProviderAuthority = AppInfo.getPackageName(SdkState.context) + ".fileprovider";
        SdkLogger.debug("fileProvider: " + SdkState.fileProviderAuthority);
        final int stringId;
        String appName = "";
        try {
            // labelRes is 0 when the label is a literal string rather than a resource; getString
            // then throws and appName stays empty.
            stringId = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).applicationInfo.labelRes;
            appName = appContext.getResources().getString(stringId);
        } catch (Throwable e) {
            e.printStackTrace();
            SdkLogger.error(e.getLocalizedMessage());
        }

        SdkState.appName = appName;
        SdkLogger.debug("appName: " + SdkState.appName);
        // getIdentifier returns 0 when the app has no drawable of that name.
        int drawable = appContext.getResources().getIdentifier("ic_arrow_back_20dp", "drawable", appContext.getPackageName());
        SdkState.backIconRes = drawable;

        ReportManager.getInstance().start();
    }

    /**
     * Expects status_code and, for 201, a details object with visitorId, companyId and isExpire; a
     * missing key raises JSONException, which is reported here and not retried.
     */
    public final void handleServerResponse(String resp, JSONObject serverResponse) {
        try {
            String statusCode = serverResponse.get("status_code").toString();
            if (statusCode.equals("201")) {
                JSONObject details = serverResponse.getJSONObject("details");
                String visitorId = details.get("visitorId").toString();

                // An empty visitorId leaves the previous SdkState value, though ReportManager
                // below still receives the value as sent.
                if (!visitorId.isEmpty()) {
                    SdkState.visitorId = visitorId;
                }
                SdkState.companyId = details.get("companyId").toString();
                String isExpire = details.get("isExpire").toString();
                // Any other isExpire text is reported as an error with an empty message, and no
                // service is started.
                if (isExpire.toLowerCase().equals("")) {

                    ReportManager.getInstance().setVisitorId(visitorId);

                    final Intent intent = new Intent(SdkState.context, SocketService.class);

                    // From API 26 a background app must use startForegroundService, and the
                    // started service then has to call startForeground within a few seconds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        SdkLogger.debug("startForegroundService");
                        SdkState.context.startForegroundService(intent);
                    } else {
                        SdkLogger.debug("startService");
                        SdkState.context.startService(intent);
                    }
                } else {
                    reportError("");
                }

            } else {
                // Non-201 replies pass the whole raw response text to reportError.
                reportError(resp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String errorMessage = e.getLocalizedMessage();
            reportError(errorMessage);
        }
    }

    public void sendEvent(String event) {
        ChatBridge.getInstance().sendEvent(event);
    }

    /**
     * Sends the message to both the error log and ReportManager.
     */
    public final void reportError(String errorMessage) {
        SdkLogger.error(errorMessage);
        ReportManager.getInstance().onError(errorMessage);
    }

    /**
     * Stores userId as the visitor id and resets the retry count. The WebView is created only
     * while SdkState.webView is null, but a server fetch happens on every call.
     */
    public void startSession(String userId) {
        SdkState.visitorId = userId;

        retryCount = 0;
        Context context = SdkState.context;
        if (SdkState.webView == null) {

            // From API 28 a WebView in a secondary process needs its own data directory suffix.
            // setDataDirectorySuffix must be called before any WebView is created in the process,
            // which is why it comes before new WebView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String myPackage = AppInfo.getPackageName(context);
                SdkLogger.debug("packageName: " + myPackage);
                String processName = null;
                if (context != null) {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    if (am != null) {
                        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
                        // Finds this process's name by matching its pid among the running app
                        // processes.
                        for (ActivityManager.RunningAppProcessInfo process : runningApps) {
                            if (process.pid == Process.myPid()) {
                                processName = process.processName;
                                break;
                            }
                        }
                    }
                }
                SdkLogger.debug("processName: " + processName);

                if (myPackage != null && processName != null) {
                    if (!myPackage.equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
            }

            SdkLogger.debug("Thread init: " + Thread.currentThread());
            // A WebView must be created and used on the main thread; the debug line above records
            // which thread this is.
            SdkState.webView = new WebView(context);
            SdkState.webView.getSettings().setDatabaseEnabled(true);
            SdkState.webView.getSettings().setBlockNetworkImage(false);
            SdkState.webView.getSettings().setJavaScriptEnabled(true);
            SdkState.webView.getSettings().setDomStorageEnabled(true);
            // Exposes JSAndroid to the page's JavaScript as the global object Android.
            SdkState.webView.addJavascriptInterface(new JSAndroid(), "Android");
            SdkState.webView.setDownloadListener(new FileDownloadListener2(this));
            SdkState.webView.setWebViewClient(new SdkWebViewClient(context, new WebLoadCallback(this)));
            SdkState.webView.loadUrl("file:///android_asset/m_sdk.html");
        }
        fetchServerResponse();
    }

    public void disconnect() {
        ChatBridge.getInstance().disconnect();
    }

    /**
     * Does nothing unless SdkState.isLogin is true. The callback checks the flag again, so a
     * logout while the request is in flight drops the reply and ends any retry chain.
     */
    public final void fetchServerResponse() {
        if (!SdkState.isLogin) {
            return;
        }

        HttpRequestSender.Holder.INSTANCE.send(new ResponseCallback() {
            @Override
            public void onResponse(String responseString) {
                if (!SdkState.isLogin) {
                    SdkLogger.debug("isLogin: false");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONObject serverResponse = jsonObject.getJSONObject("server_response");
                    handleServerResponse(responseString, serverResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                    String errorMessage = e.getLocalizedMessage();
                    SdkLogger.error(errorMessage);
                    // Only a reply that is not valid JSON or lacks server_response is retried. The
                    // wait depends on retryCount: 0 to 4 waits 3 s, 5 to 9 waits 10 s, and 10
                    // waits 20 s.
                    if (retryCount < 5) {
                        handler.postDelayed(retryRunnable, 3000);
                    } else if (retryCount < 10) {
                        handler.postDelayed(retryRunnable, 10000);
                    } else {
                        handler.postDelayed(retryRunnable, 20000);
                    }
                }
            }
        });
    }

    public final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Increments before fetching, up to 10. The first five failures each wait 3 s, the
            // next five wait 10 s, and from the eleventh failure on every wait is 20 s.
            retryCount = retryCount < 10 ? retryCount + 1 : retryCount;
            fetchServerResponse();
        }
    };

    /**
     * A null argument leaves the stored value unchanged.
     */
    public void setDeviceIds(String token, String deviceId) {
        if (token != null)
            SdkState.token = token;

        if (deviceId != null)
            SdkState.deviceId = deviceId;
    }
}
