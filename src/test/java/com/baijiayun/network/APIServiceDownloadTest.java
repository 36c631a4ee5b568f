package com.baijiayun.network;

import com.baijiayun.network.model.ProgressModel;
import com.example.zonghenggongkao.TestBackend;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The API service downloads a playback video from the (stand-in) playback server into a file,
 * reporting the bytes as they come.
 */
public class APIServiceDownloadTest {
    private APIService service;
    private File file;

    @Before
    public void setUp() throws Exception {
        service = new Retrofit.Builder()
                .baseUrl(TestBackend.reset())
                .addConverterFactory(LPGsonConverterFactory.create())
                .addCallAdapterFactory(new EmptyResponseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
        file = File.createTempFile("playback", ".mp4");
        file.deleteOnExit();
    }

    @Test
    public void downloadsIntoTheFileWithProgress() {
        List<ProgressModel> progress = Observable.create(new DownloadObservableOnSubscribe(
                service.downloadFile("playback/media/20260001.mp4"), file)).toList().blockingGet();

        assertTrue(progress.size() > 1);
        assertTrue(progress.get(0).bytesWritten < progress.get(1).bytesWritten);
        ProgressModel last = progress.get(progress.size() - 1);
        assertEquals(262144, last.bytesWritten);
        assertEquals(262144, last.totalBytes);
        assertEquals(262144, file.length());
    }

    @Test
    public void aMissingFileEndsInAStreamError() {
        Observable.create(new DownloadObservableOnSubscribe(service.downloadFile("playback/media/none.mp4"), file))
                .test()
                .assertNoValues()
                .assertError(e -> e instanceof HttpException && ((HttpException) e).getCode() == -5);
    }
}
