/*
 * Stand-in for the playback core's data loader (not served): asks the playback server, through the
 * network APIService, for a video's address and outline, a room's outline and marks, quizzes, key
 * frames, albums and comments, and stores answers and comments there. The server is at the system
 * property bjy.playback.base.url, else api.base.url. Results arrive on the main thread; an answer
 * with a code other than 0 arrives as an HttpException.
 */
package com.baijiayun.playback.dataloader;

import android.content.Context;

import com.baijiayun.network.APIService;
import com.baijiayun.network.EmptyResponseCallAdapterFactory;
import com.baijiayun.network.HttpException;
import com.baijiayun.network.LPGsonConverterFactory;
import com.baijiayun.network.model.LPShortResult;
import com.baijiayun.network.request.VideoQuizAnswerModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.videoplayer.bean.AlbumInfoModel;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class PlayerDataLoader {
    private static PlayerDataLoader instance;
    private final APIService apiService;
    private final String baseUrl;
    private String userName = "";
    private String userNumber = "";

    private PlayerDataLoader(String baseUrl) {
        this.baseUrl = baseUrl;
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(LPGsonConverterFactory.create())
                .addCallAdapterFactory(new EmptyResponseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
    }

    public static synchronized PlayerDataLoader getInstance(Context context) {
        String baseUrl = System.getProperty("bjy.playback.base.url",
                System.getProperty("api.base.url", "http://127.0.0.1:8080/"));
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new PlayerDataLoader(baseUrl);
        }
        return instance;
    }

    /** The viewer, as the comments name them. */
    public void setUser(String userName, String userNumber) {
        this.userName = userName == null ? "" : userName;
        this.userNumber = userNumber == null ? "" : userNumber;
    }

    public Observable<VideoItem> getVideoInfo(String videoId, String token) {
        return data(apiService.getLoadVideoInfoObservable(fields("video_id", videoId, "token", token)));
    }

    public Observable<RoomOutlineListBean> getRoomOutline(String roomId, String token) {
        return data(apiService.getRoomOutline(fields("room_id", roomId, "token", token)));
    }

    public Observable<VideoQuizListModel> getVideoQuizList(String videoId, String token) {
        return data(apiService.getVideoQuizList(fields("video_id", videoId, "token", token)));
    }

    public Observable<String> saveVideoQuizAnswer(VideoQuizAnswerModel answer, String token) {
        return data(apiService.saveVideoQuizAnswer(fields("video_id", answer.videoId, "token", token,
                "question_id", answer.questionId, "solution", answer.solution,
                "is_right", String.valueOf(answer.isRight), "user_number", userNumber)));
    }

    public Observable<KeyFrameModel> getKeyFrameModel(String videoId, String token) {
        return data(apiService.getKeyFrameModel(fields("video_id", videoId, "token", token)));
    }

    public Observable<List<AlbumInfoModel>> getObservableOfAlbumInfoVideoList(String albumNo) {
        return data(apiService.getVideoAlbumInfo(fields("album_no", albumNo))).map(album -> album.list);
    }

    public Observable<AlbumInfoModel> getObservableOfPlayInfoByAlbum(String albumNo, String videoId) {
        return data(apiService.getPlayInfoByAlbum(fields("album_no", albumNo, "video_id", videoId)));
    }

    public Observable<LPCommentDataModel> getVideoCommentList(String authorization, String videoId, int page, int pageSize) {
        return data(apiService.getVideoCommentList(authorization, fields("video_id", videoId,
                "page", String.valueOf(page), "page_size", String.valueOf(pageSize), "user_number", userNumber)));
    }

    public Observable<Boolean> postComment(String authorization, String videoId, String comment, String avatar) {
        return data(apiService.postComment(authorization, fields("video_id", videoId, "comment", comment,
                "avatar", avatar == null ? "" : avatar, "user_name", userName, "user_number", userNumber)));
    }

    public Observable<Boolean> likeComment(String authorization, String videoId, String commentId, boolean isLike) {
        return data(apiService.likeComment(authorization, fields("video_id", videoId, "comment_id", commentId,
                "is_like", isLike ? "1" : "0", "user_number", userNumber)));
    }

    public Observable<Boolean> deleteComment(String authorization, String videoId, String commentId) {
        return data(apiService.deleteComment(authorization, fields("video_id", videoId, "comment_id", commentId,
                "user_number", userNumber)));
    }

    private static Map<String, String> fields(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return map;
    }

    private static <T> Observable<T> data(Observable<LPShortResult<T>> call) {
        return call.subscribeOn(Schedulers.io())
                .map(result -> {
                    if (result.code != 0) {
                        throw new HttpException(result.code, result.msg);
                    }
                    return result.data;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
