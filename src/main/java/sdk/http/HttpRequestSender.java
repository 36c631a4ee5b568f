/*
 * Builds each request's URL by appending a path to SdkState.apiUrl, then posts the body's JSON
 * text through HttpClient with the caller's callback. The one instance lives in the nested Holder
 * class and is created when Holder is first used.
 */
package sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

import kf.sdk.core.http.HttpClient;
import kf.sdk.core.http.ResponseCallback;
import sdk.common.AppInfo;
import sdk.config.SdkState;
import sdk.logging.ExceptionLogger;

/**
 * Sends the SDK's requests to the chat server (SdkState.apiUrl plus the service's path), as
 * JSON, through the core's HTTP client. send is the visitor's login.
 */
public class HttpRequestSender {

    public static class Holder {
        public static final HttpRequestSender INSTANCE = new HttpRequestSender();
    }

    public void send(ResponseCallback callback) {
        try {
            // The login body is read from SdkState at call time, so the token, device id and app
            // name must be set before send. With no context the package name is null, and put then
            // leaves that key out.
            JSONObject body = new JSONObject()
                    .put("visitorId", SdkState.visitorId)
                    .put("token", SdkState.token)
                    .put("deviceId", SdkState.deviceId)
                    .put("appName", SdkState.appName)
                    .put("packageName", AppInfo.getPackageName(SdkState.context));
            post("visitor/login", body, callback);
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }
    }

    public void post(String path, JSONObject body, ResponseCallback callback) {
        // No separator is added, so apiUrl must end with "/" for a path such as "visitor/login" to
        // join correctly.
        HttpClient.post(SdkState.apiUrl + path, body.toString(), callback);
    }
}
