/*
 * A lazily created singleton fronts the chat screen. openChatActivity starts the SDK through the
 * WebSessionManager when SdkState has no context yet, registers the screen callback with
 * ReportManager and opens the chat. login and fetchMessages depend on that started state.
 * ReportManager holds the callbacks, so each new one replaces the last of its kind. Everyone who
 * calls getStyle shares the single ChatStyle instance.
 */
package chat;

import android.content.Context;

import com.example.weblibrary.Bean.WebProphetMessage;
import com.example.weblibrary.CallBack.ChatActivityCallback;
import com.example.weblibrary.CallBack.LoginCallback;
import com.example.weblibrary.CallBack.MessageCallback;

import java.util.List;

import sdk.bridge.ChatBridge;
import sdk.bridge.ReportManager;
import sdk.config.SdkState;
import sdk.webview.WebSessionManager;

/**
 * Entry of the customer-service chat for the host app: opens the chat screen, logs the visitor
 * in, fetches the conversation and holds the screen's style. The SDK starts on the first call
 * that brings a context.
 */
public class ChatClient {
    private static ChatClient instance;
    private final WebSessionManager session = new WebSessionManager();
    private final ChatStyle style = new ChatStyle();

    /**
     * Synchronized so that two threads making the first call cannot each build an instance. Every
     * later call returns the same object, with the same session and style.
     */
    public static synchronized ChatClient getInstance() {
        if (instance == null) {
            instance = new ChatClient();
        }
        return instance;
    }

    public void openChatActivity(String info, String code, String platform, Context context,
                                 List<WebProphetMessage> prophetMessages, ChatActivityCallback callback) {
        // SdkState.context serves as the started flag, so only an open that finds it null starts
        // the SDK. The SDK gets the application context rather than the calling screen's.
        if (SdkState.context == null) {
            session.initSdk(null, null, false, context.getApplicationContext());
        }
        ReportManager.getInstance().setChatActivityCallback(callback);
        session.openChat(info, code, platform, context, prophetMessages);
    }

    public ChatStyle getStyle() {
        return style;
    }

    /** Logs in as the given visitor; an empty id asks the chat server for a new one. */
    public void login(String visitorId, LoginCallback callback) {
        // The callback is registered even when the check below fails. Without an opened chat the
        // error is reported at once and no session starts.
        ReportManager.getInstance().setLoginCallback(callback);
        if (SdkState.context == null) {
            callback.onLoginError("chat not opened");
            return;
        }
        SdkState.isLogin = true;
        session.startSession(visitorId);
    }

    /** Fetches the conversation; a null callback keeps the one given before. */
    public void fetchMessages(String visitorId, MessageCallback callback) {
        if (callback != null) {
            ReportManager.getInstance().setMessageCallback(callback);
        }
        ChatBridge.getInstance().fetchMessages(visitorId);
    }
}
