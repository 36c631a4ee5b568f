/*
 * Turns a view's clicks into an Observable and provides small RxJava helpers: transformers that
 * run upstream work on the io scheduler and deliver to the Android main thread, a dispose call
 * that tolerates null, and error forwarding that skips disposed emitters. For clicks,
 * subscribeActual builds a Listener that is both the subscription's Disposable and the view's
 * click listener. It passes the Listener to the observer first and then installs it on the view.
 * Disposing it removes the listener from the view.
 */
package com.baijiayun.bjyutils.reactivex

import android.view.View

import androidx.annotation.CheckResult

import com.baijiayun.bjyutils.kt.checkMainThread

import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

class RxUtils {

    companion object {
        /**
         * 将 [view] 的点击事件转换为 Observable，每次点击发射被点击 view 的 id
         */
        @JvmStatic
        @CheckResult
        fun clicks(view: View): Observable<Int> {
            return ViewClickObservable(view)
        }


        @JvmStatic
        fun dispose(disposable: Disposable?) {
            // Null or already disposed values are ignored, so repeated calls are harmless.
            if (disposable != null && !disposable.isDisposed) {
                disposable.dispose()
            }
        }

        @JvmStatic
        fun <T : Any> flowableIO2Main(): FlowableTransformer<T, T> {
            // subscribeOn moves the upstream work onto io threads, and observeOn moves each
            // downstream signal onto the main thread.
            return FlowableTransformer { upS ->
                upS.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * 统一线程处理，讲上游产生事件的线程放在io线程中执行，将下游消费事件放在主线程当中
         */
        @JvmStatic
        fun <T : Any> observableIO2Main(): ObservableTransformer<T, T> {
            return ObservableTransformer { upStream ->
                upStream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }

        @JvmStatic
        fun onError(emitter: ObservableEmitter<*>, throwable: Throwable?) {
            // An error sent to an emitter that is already disposed is dropped here instead of
            // being passed on.
            if (!emitter.isDisposed)
                emitter.onError(throwable!!)
        }
    }


    /**
     * setOnClickListener replaces any earlier listener, so a view serves one subscription at a
     * time, and disposing that subscription clears the view's listener.
     */
    private class ViewClickObservable internal constructor(private val view: View) : Observable<Int>() {

        override fun subscribeActual(observer: Observer<in Int>) {
            // When checkMainThread returns false, no listener is installed.
            if (!checkMainThread(observer)) {
                return
            }
            val listener = Listener(view, observer)
            // onSubscribe runs before the listener is installed, so the observer holds its
            // Disposable before any click can arrive.
            observer.onSubscribe(listener)
            view.setOnClickListener(listener)
        }

        private class Listener internal constructor(private val view: View, private val observer: Observer<in Int>) : MainThreadDisposable(), View.OnClickListener {

            /**
             * MainThreadDisposable runs this on the main thread, and clearing the listener drops
             * the view's reference to the observer.
             */
            override fun onDispose() {
                view.setOnClickListener(null)
            }

            override fun onClick(v: View) {
                // Skips clicks that arrive after disposal.
                if (!isDisposed) {
                    observer.onNext(v.id)
                }
            }
        }

    }


}
