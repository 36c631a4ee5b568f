/*
 * Wraps a RequestBody so upload progress can be observed. writeTo routes the delegate's bytes
 * through a CountingSink, which adds each chunk to a shared ProgressModel and pushes it to the
 * BehaviorSubject returned by getProgressObservable. Length and media type come straight from the
 * delegate.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final Subject<ProgressModel> subject;
    /**
     * A single ProgressModel is mutated and re-emitted, so subscribers get the same object each
     * time and must copy any values they keep. The counts also keep growing if writeTo runs again,
     * for example on a retried request.
     */
    private ProgressModel progressModel = new ProgressModel();

    public ProgressRequestBody(final RequestBody requestBody) {
        delegate = requestBody;
        subject = BehaviorSubject.create();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    public Observable<ProgressModel> getProgressObservable() {
        return subject;
    }

    @Override
    public void writeTo(@NonNull BufferedSink bufferedSink) throws IOException {
        // The counting sink is wrapped in a buffer, so its write sees coalesced segments; the
        // flush pushes the last ones through before writeTo returns.
        BufferedSink countingSink = Okio.buffer(new CountingSink(bufferedSink));
        delegate.writeTo(countingSink);
        countingSink.flush();
    }

    private class CountingSink extends ForwardingSink {
        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(@NonNull Buffer source, long byteCount) throws IOException {
            progressModel.bytesWritten += byteCount;
            super.write(source, byteCount);

            // totalBytes is fetched on the first write that finds it still 0. onComplete fires
            // only when bytesWritten equals that length exactly, for example 2048 of 2048, so a
            // length of -1 never completes the subject.
            if (progressModel.totalBytes == 0) {
                try {
                    progressModel.totalBytes = contentLength();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            subject.onNext(progressModel);
            if (progressModel.bytesWritten == progressModel.totalBytes) {
                subject.onComplete();
            }
        }
    }
}
