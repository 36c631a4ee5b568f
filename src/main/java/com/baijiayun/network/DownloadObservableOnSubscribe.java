/*
 * Streams the body of a prepared Retrofit Call into a file and reports progress as an Observable
 * of ProgressModel. subscribe executes the call synchronously on the subscribing thread and reads
 * the body in chunks of up to 8192 bytes into the file sink. After each chunk it emits the running
 * byte count together with the declared content length. A custom Disposable flag stops the copy
 * loop between reads. A failure is turned into an HttpException, or only printed if the subscriber
 * has already disposed.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Buffer;
import okio.Okio;

import retrofit2.Call;

public class DownloadObservableOnSubscribe implements ObservableOnSubscribe<ProgressModel> {

    private File downloadFile;
    private Call<ResponseBody> call;
    private boolean isDisposed;

    /**
     * A Retrofit Call can be executed only once, so a second subscription to the same instance
     * ends in onError; build a new Call and instance for each download.
     */
    public DownloadObservableOnSubscribe(Call<ResponseBody> call, File file) {
        this.call = call;
        downloadFile = file;
    }

    @Override
    public void subscribe(ObservableEmitter<ProgressModel> emitter) throws Exception {
        emitter.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                // Disposing only sets this flag; a read already blocked on the network finishes
                // before the loop checks it again.
                isDisposed = true;
            }

            @Override
            public boolean isDisposed() {
                return isDisposed;
            }
        });
        BufferedSink bufferedSink = null;
        BufferedSource source = null;
        try {
            ResponseBody responseBody = call.execute().body();
            source = responseBody.source();
            bufferedSink = Okio.buffer(Okio.sink(downloadFile));

            long totalLength = responseBody.contentLength();
            long progress = 0;

            Buffer sinkBuffer = new Buffer();
            long bytesRead;
            while (!emitter.isDisposed() && (bytesRead = source.read(sinkBuffer, 8192)) != -1) {
                bufferedSink.write(sinkBuffer, bytesRead);
                progress += bytesRead;
                emitter.onNext(new ProgressModel(progress, totalLength));
            }
            bufferedSink.flush();
            // A content length of -1 means the server gave none, so a last event reports the bytes
            // copied as the total, letting subscribers reach 100%, for example 5000 of 5000.
            if (totalLength == -1L)
                emitter.onNext(new ProgressModel(progress, progress));
            emitter.onComplete();

        } catch (Exception e) {
            if (!emitter.isDisposed())
                emitter.onError(new HttpException(-5, e.getMessage()));
            else {
                e.printStackTrace();
            }
        } finally {
            if (source != null)
                source.close();
            if (bufferedSink != null)
                bufferedSink.close();
        }
    }
}
