/*
 * Exposes server responses for one key as an RxJava Flowable shared by any number of subscribers.
 * Each subscription stores its emitter in a common list and registers a listener that forwards
 * models and errors to every stored emitter. When the final emitter cancels, the server
 * registrations for the key, and for the "s_" key if enabled, are removed.
 */
package com.baijiayun.livebase.utils;

import com.baijiayun.livebase.network.BJYWSServer;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;

public class LPWSResponseEmitterFlowable<T> implements FlowableOnSubscribe<T> {
    private BJYWSServer server;
    private String responseKey;
    private Class<T> clazz;
    private boolean supportSmallBlackboard;
    /**
     * One entry per live subscription. It becoming empty is the signal to unregister from the
     * server.
     */
    private ArrayList<FlowableEmitter<T>> flowableEmitterList;

    /**
     * The raw Class is stored unchecked as Class<T>, so callers must pass the class that matches
     * T.
     */
    public LPWSResponseEmitterFlowable(BJYWSServer server, Class clazz, String responseKey) {
        this(server, clazz, responseKey, false);
    }

    public LPWSResponseEmitterFlowable(BJYWSServer server, Class clazz, String responseKey, boolean supportSmallBlackboard) {
        this.server = server;
        this.responseKey = responseKey;
        this.clazz = clazz;
        this.supportSmallBlackboard = supportSmallBlackboard;
        this.flowableEmitterList = new ArrayList<>();
    }

    @Override
    public void subscribe(FlowableEmitter<T> emitter) {
        flowableEmitterList.add(emitter);
        BJYWSServer.OnResponseModelListener onResponseModelListener = new BJYWSServer.OnResponseModelListener<T>() {
            @Override
            public void onError(Exception e) {
                // A snapshot is iterated because onError disposes the emitter, whose cancel action
                // removes it from the live list mid-loop.
                for (FlowableEmitter flowableEmitter : new ArrayList<>(flowableEmitterList)) {
                    flowableEmitter.onError(e);
                }
            }

            @Override
            public void onResponseModel(T data) {
                for (FlowableEmitter flowableEmitter : new ArrayList<>(flowableEmitterList)) {
                    flowableEmitter.onNext(data);
                }
            }
        };
        server.registerResponseListenerAndModel(clazz, onResponseModelListener, responseKey);
        if (supportSmallBlackboard) {
            server.registerResponseListenerAndModel(clazz, onResponseModelListener, "s_" + responseKey);
        }
        emitter.setCancellable(() -> {
            emitter.onComplete();
            flowableEmitterList.remove(emitter);
            // Earlier cancellations leave the server registration in place so the remaining
            // subscribers keep receiving.
            if (flowableEmitterList.isEmpty()) {
                server.unregisterResponseListener(responseKey);
                if (supportSmallBlackboard) {
                    server.unregisterResponseListener("s_" + responseKey);
                }
            }
        });
    }
}
