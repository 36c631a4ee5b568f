/*
 * Robolectric tests that build APIService with Retrofit against TestBackend and run
 * DownloadObservableOnSubscribe over its downloadFile call, writing into a temporary file. The
 * success test compares the last progress item and the written bytes with the clip on disk. The
 * failure test expects an error with no progress at all.
 */
package com.baijiayun.network;

import android.app.Application;

import com.baijiayun.network.model.ProgressModel;
import com.example.zonghenggongkao.TestBackend;

import io.reactivex.Observable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The API service downloads a playback video from the (stand-in) playback server into a file,
 * reporting the bytes as they come; a missing file ends in an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class APIServiceDownloadTest {
    private APIService service;
    private File file;

    @Before
    public void setUp() throws Exception {
        // reset gives the backend's base URL, which Retrofit requires to end with "/". Retrofit
        // asks call adapter factories in the order they were added, so
        // EmptyResponseCallAdapterFactory is tried before RxJava2CallAdapterFactory.
        service = new Retrofit.Builder()
                .baseUrl(TestBackend.reset())
                .addConverterFactory(LPGsonConverterFactory.create())
                .addCallAdapterFactory(new EmptyResponseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
        file = File.createTempFile("playback", ".mp4");
        // The file is deleted when the JVM exits, and each test gets a fresh one from setUp.
        file.deleteOnExit();
    }

    @Test
    public void downloadsIntoTheFileWithProgress() throws Exception {
        // This path is relative to the directory the tests run in, and the download must match
        // these bytes exactly.
        byte[] clip = Files.readAllBytes(Paths.get("stubs/backend/sample.mp4"));
        // toList collects every progress item and blockingGet waits for completion, so a download
        // error would throw here.
        List<ProgressModel> progress = Observable.create(new DownloadObservableOnSubscribe(
                service.downloadFile("media/room-26120601-720p.mp4"), file)).toList().blockingGet();

        // Only the last item must reach the full size. Earlier items are not checked, so how many
        // there are does not matter.
        ProgressModel last = progress.get(progress.size() - 1);
        assertEquals(clip.length, last.bytesWritten);
        assertEquals(clip.length, last.totalBytes);
        assertArrayEquals(clip, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aMissingFileEndsInAStreamError() {
        // assertNoValues checks that no progress item, not even a zero one, came before the error.
        Observable.create(new DownloadObservableOnSubscribe(service.downloadFile("media/none.bin"), file))
                .test()
                .assertNoValues()
                .assertError(e -> e instanceof HttpException && ((HttpException) e).getCode() == -5);
    }
}
