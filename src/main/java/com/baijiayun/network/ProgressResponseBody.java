/*
 * Counts download bytes as the consumer reads them. The first call to source() wraps the
 * delegate's source in a ForwardingSource and caches it, so every caller shares one stream and
 * each byte is counted once. Completion is signalled on end of stream, not on reaching the content
 * length.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body and tracks download bytes in progressModel; progress events are pushed to
 * the subject as bytes are read.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final Subject<ProgressModel> subject;
    private BufferedSource bufferedSource;
    private ProgressModel progressModel = new ProgressModel();

    public ProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
        subject = BehaviorSubject.create();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    public Observable<ProgressModel> getProgressObservable() {
        return subject;
    }

    @Override
    @NonNull
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        // totalBytes is captured once, when the wrapper is first built, and is -1 when the length
        // is unknown, so any percentage computed from it needs a guard.
        progressModel.totalBytes = contentLength();
        return new ForwardingSource(source) {
            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesReadCount = super.read(sink, byteCount);
                // A read that returns -1 adds nothing but still emits, so subscribers see a final
                // event with the full count, for example 4096 of 4096, just before onComplete.
                progressModel.bytesWritten += bytesReadCount == -1 ? 0 : bytesReadCount;
                subject.onNext(progressModel);
                if (bytesReadCount == -1) {
                    subject.onComplete();
                }
                return bytesReadCount;
            }
        };
    }
}
