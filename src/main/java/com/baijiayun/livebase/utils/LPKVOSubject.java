/*
 * Holds one value and pushes every change made through setParameter to its registered listeners.
 * newObservableOfParameterChanged wraps that listener mechanism as a Flowable, where each
 * subscription adds a listener and cancelling removes it. setParameterWithoutNotify changes the
 * value without telling anyone.
 */
package com.baijiayun.livebase.utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LPKVOSubject<T> {

    T parameter;

    public LPKVOSubject() {
        this(null);
    }

    public LPKVOSubject(T value) {
        this.parameter = value;
    }

    /**
     * Values set after subscribing reach each live subscriber, but the current value is not
     * emitted on subscribe. LATEST keeps only the newest undelivered value for a slow subscriber.
     */
    public Flowable<T> newObservableOfParameterChanged() {
        return Flowable.create(new LPKVOFlowableOnSubscribe<>(this), BackpressureStrategy.LATEST);
    }

    public T getParameter() {
        return parameter;
    }

    public void setParameterWithoutNotify(T parameter) {
        this.parameter = parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
        notifyParameterChanged();
    }

    /**
     * Created lazily on first registration, and notification is skipped while it is null. Because
     * the queue is concurrent, listeners can be added or removed while a notification walks it
     * without throwing.
     */
    private ConcurrentLinkedQueue<OnParameterChangedListener<T>> mParameterChangedListeners;

    protected void registerParameterChangedListener(OnParameterChangedListener<T> onParameterChangedListener) {
        if (mParameterChangedListeners == null) {
            mParameterChangedListeners = new ConcurrentLinkedQueue<>();
        }
        if (null != onParameterChangedListener)
            mParameterChangedListeners.add(onParameterChangedListener);
    }

    protected void unregisterParameterChangedListener(OnParameterChangedListener<T> onParameterChangedListener) {
        if (mParameterChangedListeners != null) {
            mParameterChangedListeners.remove(onParameterChangedListener);
        }
    }

    void notifyParameterChanged() {
        if (mParameterChangedListeners != null && mParameterChangedListeners.size() > 0) {
            // fromIterable with no scheduler runs on the caller's thread, so setParameter returns
            // only after each listener has run.
            Flowable.fromIterable(mParameterChangedListeners)
                    .subscribe(onParameterChangedListener -> onParameterChangedListener.onParameterChanged(getParameter()));
        }
    }


    protected static class LPKVOFlowableOnSubscribe<T> implements FlowableOnSubscribe<T> {
        WeakReference<LPKVOSubject<T>> mParameter;

        LPKVOFlowableOnSubscribe(LPKVOSubject<T> mParameter) {
            this.mParameter = new WeakReference<>(mParameter);
        }

        @Override
        public void subscribe(FlowableEmitter<T> emitter) {
            // The subject is held weakly. If it has already been collected, the subscriber gets
            // neither items nor completion.
            final LPKVOSubject<T> subject = mParameter.get();
            if (subject == null) {
                return;
            }

            OnParameterChangedListener<T> listener = emitter::onNext;

            subject.registerParameterChangedListener(listener);
            emitter.setCancellable(() -> {
                if (mParameter == null) {
                    return;
                }
                final LPKVOSubject<T> subject1 = mParameter.get();
                if (subject1 == null) {
                    return;
                }
                subject1.unregisterParameterChangedListener(listener);
            });
        }
    }

    protected interface OnParameterChangedListener<T> {
        void onParameterChanged(T value);
    }
}
