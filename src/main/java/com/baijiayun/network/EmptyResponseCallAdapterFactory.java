/*
 * Wraps Retrofit's next call adapter for Observable return types so every emitted value goes
 * through a flatMap that substitutes a plain Object for null. Other return types go to the next
 * adapter unchanged. responseType is delegated, so body conversion still targets the declared
 * type.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/** Factory 实现类，把 Observable 中的空结果替换为空对象 */
public class EmptyResponseCallAdapterFactory extends CallAdapter.Factory {

    private static class EmptyResponseObservableCallAdapter implements CallAdapter<Observable<?>, Object> {
        private final CallAdapter<Observable<?>, ?> delegate;

        public EmptyResponseObservableCallAdapter(CallAdapter<Observable<?>, ?> delegate) {
            this.delegate = delegate;
        }

        @NonNull
        @Override
        public Object adapt(Call<Observable<?>> call) {
            return ((Observable<?>) delegate.adapt(call)).flatMap(o -> {
                if (o == null) {
                    return Observable.just(new Object());
                } else {
                    return Observable.just(o);
                }
            });
        }

        @NonNull
        @Override
        public Type responseType() {
            return delegate.responseType();
        }
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, Retrofit retrofit) {
        // The next adapter is looked up for every return type, not only Observable, so some later
        // factory must accept each type or Retrofit throws here while building the service method.
        CallAdapter<?, ?> callAdapter = retrofit.nextCallAdapter(this, returnType, annotations);
        if (getRawType(returnType) == Observable.class) {
            return new EmptyResponseObservableCallAdapter((CallAdapter) callAdapter);
        } else {
            return callAdapter;
        }
    }
}
