/*
 * Stand-in for the customer-service core's HTTP client and, behind it, the chat server, which
 * can't be had: each request is answered here, in memory, by the last part of its path. It keeps
 * the visitors and their conversations, gives a new visitor an id at login, stores what the
 * visitor sends and returns the conversation as kept (no service agent answers here), and keeps
 * the reported events. Replies reach the callback on the main thread, as the real client's do.
 */
package kf.sdk.core.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpClient {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, List<JSONObject>> conversations = new HashMap<>();
    private static final List<JSONObject> reports = new ArrayList<>();
    private static int nextVisitor = 10001;
    private static int nextMessage = 1;

    public static void post(String url, String body, ResponseCallback callback) {
        final String answer;
        synchronized (HttpClient.class) {
            answer = answer(url.substring(url.lastIndexOf('/', url.lastIndexOf('/') - 1) + 1), body);
        }
        if (callback != null) {
            mainHandler.post(() -> callback.onResponse(answer));
        }
    }

    private static String answer(String path, String body) {
        try {
            JSONObject request = new JSONObject(body);
            String visitorId = request.optString("visitorId");
            switch (path) {
                case "visitor/login":
                    if (!conversations.containsKey(visitorId)) {
                        visitorId = String.valueOf(nextVisitor++);
                        conversations.put(visitorId, new ArrayList<>());
                    }
                    JSONObject details = new JSONObject().put("visitorId", visitorId)
                            .put("companyId", "1").put("isExpire", "");
                    return new JSONObject().put("server_response",
                            new JSONObject().put("status_code", "201").put("details", details)).toString();
                case "message/list":
                case "message/send":
                    List<JSONObject> conversation = conversations.get(visitorId);
                    if (conversation == null) {
                        return status("401");
                    }
                    if (path.equals("message/send")) {
                        conversation.add(message("visitor", request.getString("content")));
                    }
                    return new JSONObject().put("status_code", "200").put("messages", new JSONArray(conversation)).toString();
                case "report/event":
                    reports.add(request);
                    return status("200");
                default:
                    return status("404");
            }
        } catch (JSONException e) {
            return status("400");
        }
    }

    private static JSONObject message(String sender, String content) throws JSONException {
        return new JSONObject().put("id", nextMessage++).put("sender", sender)
                .put("content", content).put("time", System.currentTimeMillis());
    }

    private static String status(String code) {
        return "{\"status_code\":\"" + code + "\"}";
    }
}
