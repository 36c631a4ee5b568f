/*
 * Gives a ViewModel an AutoDispose lifecycle scope, because it has no lifecycle of its own. A
 * BehaviorSubject starts at CREATED and emits CLEARED in onCleared, and the corresponding-events
 * function maps CREATED to CLEARED. Streams bound through AutoDispose therefore end when the
 * ViewModel is cleared. The older observers instead put their Disposable into a shared
 * CompositeDisposable, which onCleared disposes after CLEARED is emitted.
 */
package com.baijiayun.liveuibase.base

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleEndedException
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * 非Activity或Fragment 没法自动产生声明周期,需要通过该类提供声明周期
 */
abstract class BaseViewModel : ViewModel(), LifecycleScopeProvider<BaseViewModel.ViewModelEvent> {

    companion object {
        /**
         * Binding while CREATED ends at CLEARED; binding once CLEARED has been seen throws
         * LifecycleEndedException, so late subscribers are refused.
         */
        private val CORRESPONDING_EVENTS =
            CorrespondingEventsFunction<ViewModelEvent> { event ->
                when (event) {
                    ViewModelEvent.CREATED -> ViewModelEvent.CLEARED
                    else -> throw LifecycleEndedException("Cannot bind to ViewModel lifecycle after onCleared.")
                }
            }
    }

    // Lifecycle 监听
    private val lifecycleEvents: BehaviorSubject<ViewModelEvent> =
        BehaviorSubject.createDefault(ViewModelEvent.CREATED)

    protected val compositeDisposable = CompositeDisposable()

    val showToastMessage = MutableLiveData<Int>()

    /**
     * 非Activity或Fragment 没法自动产生声明周期,需要通过该类提供声明周期
     */
    override fun lifecycle(): Observable<ViewModelEvent> {
        // hide() keeps callers from casting back to the subject and pushing their own events.
        return lifecycleEvents.hide()
    }

    override fun correspondingEvents(): CorrespondingEventsFunction<ViewModelEvent> {
        return CORRESPONDING_EVENTS
    }

    override fun peekLifecycle(): ViewModelEvent? {
        // The subject starts with CREATED, so this is CREATED until onCleared and CLEARED after.
        return lifecycleEvents.value
    }

    override fun requestScope(): CompletableSource {
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    open fun subscribe() {

    }

    @Deprecated(message = "请使用 AutoDispose")
    abstract inner class DisposingObserver<T> : Observer<T> {

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        @CallSuper
        override fun onSubscribe(d: Disposable) {
            // Overrides must call super, or the Disposable is never tracked and is not disposed on
            // clear.
            compositeDisposable.add(d)
        }

        override fun onComplete() {

        }
    }

    override fun onCleared() {
        // CLEARED is emitted first so AutoDispose scopes end before the composite is disposed.
        lifecycleEvents.onNext(ViewModelEvent.CLEARED)
        super.onCleared()
        compositeDisposable.dispose()
    }

    enum class ViewModelEvent {
        CREATED, CLEARED
    }
}
