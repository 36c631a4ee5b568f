/*
 * Declares the Retrofit endpoints used by the network layer. These cover log, statistics and
 * SDK-version reporting; video, playback-room, quiz, red-packet, comment, album, outline and
 * key-frame lookups; and raw file or byte-range downloads. Most data calls are form-encoded POSTs
 * to relative paths, so they resolve against the base URL of whichever Retrofit instance creates
 * the interface, and they return an Observable of LPShortResult wrapping the model. Methods with a
 * @Url parameter take the address from the caller instead. The two downloadFile overloads return a
 * Call marked @Streaming so the body is not read into memory. That matches
 * DownloadObservableOnSubscribe, which executes such a Call and copies its body to a file.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.LPShortResult;
import com.baijiayun.playback.bean.ExpressionData;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.mixplayback.PBMixedInfoModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.videoplayer.bean.AlbumInfoListModel;
import com.baijiayun.videoplayer.bean.AlbumInfoModel;
import com.baijiayun.videoplayer.bean.CloudVideoItem;
import com.baijiayun.videoplayer.bean.RedPacketBean;
import com.baijiayun.videoplayer.bean.RedPacketConfigBean;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Nothing declared here sends a request until an Observable is subscribed or a Call is executed or
 * enqueued. Each subscription to a returned Observable issues its own request. Field and query
 * maps are sent one entry per field, and Retrofit refuses a map holding a null key or value when
 * it builds the request, so callers must drop such entries first. With the RxJava 2 adapter, a
 * non-2xx reply to an Observable method arrives through onError rather than as a value.
 * getXorSourceData returns the whole Response so its caller can read the status code and headers
 * of the ranged reply, and the Range header is sent exactly as given.
 */
public interface APIService {

    /**
     * 上报Log服务
     *
     * @param url      上报地址
     * @param bodySize 当前请求的原始 body size
     * @param body     将要上报的数据
     * @return Observable<ResponseBody>
     */
    @Headers({"x-log-apiversion: 0.6.0", "Content-Type: application/json"})
    @POST
    Observable<ResponseBody> requestToAliYunLogServer(@Url String url, @Header("x-log-bodyrawsize") String bodySize, @Body RequestBody body);

    /**
     * 上报统计
     */
    @GET("/gs.gif")
    Observable<ResponseBody> requestToStatisticsServer(@Header("User-Agent") String userAgent, @QueryMap Map<String, String> configMap);


    /**
     * 上传 ijk 日志
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadIjkLog(@Url String url, @PartMap Map<String, String> reqValueMap, @PartMap Map<String, RequestBody> partBodyMap);


    /**
     * 上报sdk version
     */
    @GET
    Observable<ResponseBody> reportSDKVersion(@Url String url, @QueryMap Map<String, String> configMap);

    /**
     * 获取点播信息
     */

    @FormUrlEncoded
    @POST("vod/video/getPlayUrl")
    Observable<LPShortResult<VideoItem>> getLoadVideoInfoObservable(@FieldMap Map<String, String> fieldMap);

    /**
     * 获取视频答题列表
     */

    @FormUrlEncoded
    @POST("appapi/video/getVideoQuizList")
    Observable<LPShortResult<VideoQuizListModel>> getVideoQuizList(@FieldMap Map<String, String> fieldMap);

    /**
     * 回放获取回放课信息
     */
    @FormUrlEncoded
    @POST("appapi/playback/getPlayInfo")
    Observable<LPShortResult<PBRoomData>> getLoadRoomInfoObservable(@FieldMap Map<String, String> fieldMap);


    /**
     * 回放老师表情信息
     */
    @FormUrlEncoded
    @POST("appapi/playback/getExpressionInfo")
    Observable<LPShortResult<ExpressionData>> getEmojiInfoObservable(@FieldMap Map<String, String> fieldMap);


    /**
     * 视频答题完成提交
     */
    @FormUrlEncoded
    @POST("appapi/video/saveVideoQuizStuAnswer")
    Observable<LPShortResult<String>> saveVideoQuizAnswer(@FieldMap Map<String, String> fieldMap);

    /**
     * 回放获取播放的点播数据
     */
    @FormUrlEncoded
    @POST("appapi/playback/getVideoPlayInfo")
    Observable<LPShortResult<CloudVideoItem>> getCloudVideoItem(@FieldMap Map<String, String> fieldMap);


    /**
     * 回放获取红包信息
     */
    @FormUrlEncoded
    @POST("appapi/playback/getRedPackageConfig")
    Observable<LPShortResult<RedPacketConfigBean>> getRedPackageConfig(@FieldMap Map<String, String> fieldMap);

    /**
     * 回放领取红包
     */
    @FormUrlEncoded
    @POST("appapi/playback/receiveRedPackage")
    Observable<LPShortResult<RedPacketBean>> receiveRedPackage(@FieldMap Map<String, String> fieldMap);

    /**
     * 获取视频评论
     */
    @FormUrlEncoded
    @POST("appapi/video/listVideoComment")
    Observable<LPShortResult<LPCommentDataModel>> getVideoCommentList(@Header("Authorization") String authorization, @FieldMap Map<String, String> fieldMap);

    /**
     * 发布视频评论
     */
    @FormUrlEncoded
    @POST("appapi/video/addVideoComment")
    Observable<LPShortResult<Boolean>> postComment(@Header("Authorization") String authorization, @FieldMap Map<String, String> fieldMap);

    /**
     * 视频评论点赞
     */
    @FormUrlEncoded
    @POST("appapi/video/likeVideoComment")
    Observable<LPShortResult<Boolean>> likeComment(@Header("Authorization") String authorization, @FieldMap Map<String, String> fieldMap);

    /**
     * 删除视频评论
     */
    @FormUrlEncoded
    @POST("appapi/video/delVideoComment")
    Observable<LPShortResult<Boolean>> deleteComment(@Header("Authorization") String authorization, @FieldMap Map<String, String> fieldMap);


    /**
     * Posts the given form fields to the playback outline path relative to the base URL and yields
     * the parsed LPShortResult of RoomOutlineListBean. As with the other form POSTs, an empty map
     * sends a body with no fields. Subscribing twice sends two requests, since each subscription
     * runs its own copy of the call.
     */
    @FormUrlEncoded
    @POST("appapi/playback/getRoomOutline")
    Observable<LPShortResult<RoomOutlineListBean>> getRoomOutline(@FieldMap Map<String, String> fieldMap);

    /**
     * 获取混合回放信息
     */
    @FormUrlEncoded
    @POST("appapi/mixed_playback/getInfo")
    Observable<LPShortResult<PBMixedInfoModel>> getPBMixedInfoObservable(@FieldMap Map<String, String> fieldMap);

    /**
     * 获取回放拆分课列表
     */
    @FormUrlEncoded
    @POST("appapi/playback/albumInfo")
    Observable<LPShortResult<AlbumInfoListModel>> getPlaybackAlbumInfo(@FieldMap Map<String, String> fieldMap);

    /**
     * 获取点播拆分课列表
     */
    @FormUrlEncoded
    @POST("appapi/video/albumInfo")
    Observable<LPShortResult<AlbumInfoListModel>> getVideoAlbumInfo(@FieldMap Map<String, String> fieldMap);

    /**
     * 获取视频拆分课详情
     */
    @FormUrlEncoded
    @POST("appapi/video/playInfoByAlbum")
    Observable<LPShortResult<AlbumInfoModel>> getPlayInfoByAlbum(@FieldMap Map<String, String> fieldMap);

    /**
     * 获取视频关键帧数据
     */
    @FormUrlEncoded
    @POST("appapi/video/listVideoKeyFrame")
    Observable<LPShortResult<KeyFrameModel>> getKeyFrameModel(@FieldMap Map<String, String> fieldMap);

    /**
     * 下载文件
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * 下载文件
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * 下载xor数据
     */
    @GET
    Observable<Response<ResponseBody>> getXorSourceData(@Url String url, @Header("Range") String bytes);

}
