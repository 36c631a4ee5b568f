/*
 * Sends the visitor's chat requests to the server as two-key JSON bodies through
 * HttpRequestSender, and routes replies that carry messages to ReportManager. One instance is
 * shared. The arguments stored by setChatArgs go out with every message list fetch, so they must
 * be set before fetchMessages to take effect. Listing and sending share one reply handler, while
 * events get no reply handling here.
 */
package sdk.bridge;

import android.content.Intent;

import com.example.weblibrary.SocketAndService.SocketService;

import org.json.JSONException;
import org.json.JSONObject;

import kf.sdk.core.http.ResponseCallback;
import sdk.config.SdkState;
import sdk.http.HttpRequestSender;
import sdk.logging.ExceptionLogger;

/**
 * The visitor's side of the conversation with the chat server: opens it with the arguments the
 * host app gave (app id, code, preset messages), sends the visitor's messages and events, and
 * hands the messages that come back to ReportManager.
 */
public class ChatBridge {
    private static final ChatBridge instance = new ChatBridge();
    private String chatArgs = "";

    /**
     * A reply with a "messages" array goes to ReportManager.onMessages. Any other reply, or text
     * that is not JSON, becomes an error report, and ReportManager turns that into an "error: ..."
     * event.
     */
    private final ResponseCallback messagesAnswer = new ResponseCallback() {
        @Override
        public void onResponse(String responseString) {
            try {
                JSONObject answer = new JSONObject(responseString);
                if (answer.has("messages")) {
                    ReportManager.getInstance().onMessages(answer.getJSONArray("messages"));
                } else {
                    // optString returns an empty string when "status_code" is absent, so the error
                    // then reads just "status ".
                    ReportManager.getInstance().onError("status " + answer.optString("status_code"));
                }
            } catch (JSONException e) {
                ReportManager.getInstance().onError(e.getLocalizedMessage());
            }
        }
    };

    public static ChatBridge getInstance() {
        return instance;
    }

    public void setChatArgs(String chatArgs) {
        this.chatArgs = chatArgs;
    }

    public void fetchMessages(String visitorId) {
        send("message/list", "visitorId", visitorId, "args", chatArgs, messagesAnswer);
    }

    public void sendMessage(String content) {
        send("message/send", "visitorId", SdkState.visitorId, "content", content, messagesAnswer);
    }

    public void sendEvent(String event) {
        // No callback is passed, so this class never reads the reply to an event.
        send("report/event", "visitorId", SdkState.visitorId, "event", event, null);
    }

    /** Ends the session: no more logins until the host app logs in again, and no service. */
    public void disconnect() {
        // The flag is cleared first, so it is cleared even when there is no context for stopping
        // the service.
        SdkState.isLogin = false;
        if (SdkState.context != null) {
            SdkState.context.stopService(new Intent(SdkState.context, SocketService.class));
        }
    }

    private void send(String path, String key1, String value1, String key2, String value2, ResponseCallback callback) {
        try {
            // JSONObject.put with a null value removes the key, so a null visitor id or content is
            // sent without that key.
            JSONObject body = new JSONObject().put(key1, value1).put(key2, value2);
            HttpRequestSender.Holder.INSTANCE.post(path, body, callback);
        } catch (JSONException e) {
            // A JSON failure is only logged: the request is not sent and the callback is never
            // called.
            ExceptionLogger.log(e);
        }
    }
}
