/*
 * Receives text frames on OkHttp's socket thread and parses each one as a JSON object. It then
 * posts delivery to the main looper, where it looks up the registration under the frame's
 * message_type. Gson maps the object into that registration's class. Outgoing models are turned
 * into JSON with the type added. A socket failure is reported to every registered listener.
 * connect must come before send, which returns false while no socket is open.
 */
package com.baijiayun.livebase.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A websocket to a room server. Each message is a JSON object whose "message_type" names it;
 * listeners registered under that key get the message as an object of their class, on the main
 * thread.
 */
public class BJYWSServer extends WebSocketListener {
    public static final String MESSAGE_TYPE = "message_type";

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one registration per key, so registering again under the same key replaces the earlier
     * listener.
     */
    private final Map<String, Registration<?>> listeners = new HashMap<>();
    private WebSocket webSocket;

    public interface OnResponseModelListener<T> {
        void onError(Exception e);

        void onResponseModel(T data);
    }

    private static class Registration<T> {
        final Class<T> clazz;
        final OnResponseModelListener<T> listener;

        Registration(Class<T> clazz, OnResponseModelListener<T> listener) {
            this.clazz = clazz;
            this.listener = listener;
        }
    }

    public void connect(OkHttpClient client, String url) {
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    public void disconnect() {
        // 1000 is the normal-closure code. Clearing the field makes later sends return false.
        if (webSocket != null) webSocket.close(1000, null);
        webSocket = null;
    }

    /** Sends a message of the given type with the fields of the object. */
    public boolean send(String messageType, Object model) {
        // The model must serialize to a JSON object; one that serializes to a primitive or an
        // array throws here. Any message_type field of its own is overwritten by the argument.
        JsonObject json = gson.toJsonTree(model).getAsJsonObject();
        json.addProperty(MESSAGE_TYPE, messageType);
        return webSocket != null && webSocket.send(json.toString());
    }

    public <T> void registerResponseListenerAndModel(Class<T> clazz, OnResponseModelListener<T> listener, String responseKey) {
        listeners.put(responseKey, new Registration<>(clazz, listener));
    }

    public void unregisterResponseListener(String responseKey) {
        listeners.remove(responseKey);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        String key = json.has(MESSAGE_TYPE) ? json.get(MESSAGE_TYPE).getAsString() : "";
        // The lookup happens only when the posted task runs on the main thread, so a listener
        // removed before then receives nothing.
        mainHandler.post(() -> deliver(listeners.get(key), json));
    }

    private <T> void deliver(Registration<T> registration, JsonObject json) {
        // Frames whose type has no registration are dropped without notice.
        if (registration == null) return;
        registration.listener.onResponseModel(gson.fromJson(json, registration.clazz));
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Errors that are not Exceptions are wrapped so that onError receives a single type.
        Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
        mainHandler.post(() -> {
            // Every listener gets the same failure, whatever message type it is waiting for.
            for (Registration<?> registration : listeners.values()) {
                registration.listener.onError(e);
            }
        });
    }
}
