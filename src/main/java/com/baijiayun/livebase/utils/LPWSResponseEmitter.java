/*
 * Turns server responses for one key into an RxJava Observable that several subscribers share.
 * Each subscription adds its emitter to a shared list and registers a listener with the server.
 * Every callback then fans the model or error out to all emitters in the list. When the last
 * subscriber cancels, the key is unregistered from the server.
 */
package com.baijiayun.livebase.utils;

import com.baijiayun.livebase.network.BJYWSServer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public class LPWSResponseEmitter<T> implements ObservableOnSubscribe<T> {
    private BJYWSServer server;
    private String responseKey;
    private Class<T> clazz;
    private boolean supportSmallBlackboard;
    /**
     * Emitters of all live subscriptions. Whether it is empty decides when the server registration
     * is dropped.
     */
    private ArrayList<ObservableEmitter<T>> observableEmitterList;

    public LPWSResponseEmitter(BJYWSServer server, Class<T> clazz, String responseKey) {
        this(server, clazz, responseKey, false);
    }

    public LPWSResponseEmitter(BJYWSServer server, Class<T> clazz, String responseKey, boolean supportSmallBlackboard) {
        this.server = server;
        this.responseKey = responseKey;
        this.clazz = clazz;
        this.supportSmallBlackboard = supportSmallBlackboard;
        this.observableEmitterList = new ArrayList<>();
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) {
        observableEmitterList.add(emitter);
        BJYWSServer.OnResponseModelListener onResponseModelListener = new BJYWSServer.OnResponseModelListener<T>() {
            @Override
            public void onError(Exception e) {
                // Iterates over a copy because delivering onError disposes the emitter, and its
                // cancel action then removes it from this list during the loop.
                for (ObservableEmitter observableEmitter : new ArrayList<>(observableEmitterList)) {
                    observableEmitter.onError(e);
                }
            }

            @Override
            public void onResponseModel(T data) {
                for (ObservableEmitter observableEmitter : new ArrayList<>(observableEmitterList)) {
                    observableEmitter.onNext(data);
                }
            }
        };
        server.registerResponseListenerAndModel(clazz, onResponseModelListener, responseKey);
        // With the flag set, the same listener is also registered under the "s_"-prefixed key, and
        // that key is unregistered together with the main one.
        if (supportSmallBlackboard) {
            server.registerResponseListenerAndModel(clazz, onResponseModelListener, "s_" + responseKey);
        }
        emitter.setCancellable(() -> {
            emitter.onComplete();
            observableEmitterList.remove(emitter);
            if (observableEmitterList.isEmpty()) {
                server.unregisterResponseListener(responseKey);
                if (supportSmallBlackboard) {
                    server.unregisterResponseListener("s_" + responseKey);
                }
            }
        });
    }
}
