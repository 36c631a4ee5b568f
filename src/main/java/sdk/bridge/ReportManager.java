/*
 * Holds the host app's and the chat screen's callbacks in one shared instance, and fans chat
 * happenings out to them. It also sends start, login and error events to the server through
 * ChatBridge. Every callback is optional and checked for null, so a listener that is not yet
 * registered simply misses those happenings. Each setter replaces the earlier callback rather than
 * adding another.
 */
package sdk.bridge;

import com.example.weblibrary.CallBack.ChatActivityCallback;
import com.example.weblibrary.CallBack.LoginCallback;
import com.example.weblibrary.CallBack.MessageCallback;

import org.json.JSONArray;

import sdk.config.SdkState;

/**
 * Reports what happens in the chat: to the chat server as events, and to the host app and the
 * open chat screen through their callbacks.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    private LoginCallback loginCallback;
    private MessageCallback messageCallback;
    private MessageCallback chatScreen;
    private ChatActivityCallback chatActivityCallback;

    public static ReportManager getInstance() {
        return instance;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    public void setChatScreen(MessageCallback chatScreen) {
        this.chatScreen = chatScreen;
    }

    public void setChatActivityCallback(ChatActivityCallback chatActivityCallback) {
        this.chatActivityCallback = chatActivityCallback;
    }

    public void start() {
        ChatBridge.getInstance().sendEvent("start");
    }

    public void setVisitorId(String visitorId) {
        // The login event is sent before the host app hears of success, and it is sent whether or
        // not a login callback is set.
        ChatBridge.getInstance().sendEvent("login");
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(visitorId);
            // onLoadFinish always follows onLoginSuccess on the same callback.
            loginCallback.onLoadFinish();
        }
    }

    public void onError(String errorMessage) {
        // The error text becomes part of the event name; for example, onError("status 500") sends
        // the event "error: status 500".
        ChatBridge.getInstance().sendEvent("error: " + errorMessage);
        if (loginCallback != null) {
            loginCallback.onLoginError(errorMessage);
        }
    }

    public void onMessages(JSONArray messages) {
        for (int i = 0; i < messages.length(); i++) {
            // Each array entry is handed on as the text of its JSON object, one message at a time,
            // to the chat screen first and then to the host app.
            String message = messages.optJSONObject(i).toString();
            if (chatScreen != null) {
                chatScreen.onNewMessage(message);
            }
            if (messageCallback != null) {
                messageCallback.onNewMessage(message);
            }
        }
    }

    /** The visitor has the chat in front, so every message counts as read. */
    public void onUnreadMessageClear() {
        if (messageCallback != null) {
            // Passes the visitor id held in SdkState at the moment of the call.
            messageCallback.onUnreadMessageClear(SdkState.visitorId);
        }
    }

    public void onChatActivityFinished() {
        if (chatActivityCallback != null) {
            chatActivityCallback.onChatActivityFinished();
        }
    }
}
