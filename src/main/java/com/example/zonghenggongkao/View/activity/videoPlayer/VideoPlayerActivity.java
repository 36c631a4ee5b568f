/*
 * Video screen built on JCVideoPlayerStandard. parseArguments reads the extras, initUi sets the
 * layout and keeps the screen on, and loadData checks the address, sets up the player and starts
 * it. For novice-stage videos, a static player action listener posts a request when playback ends
 * on its own; onDestroy clears that listener and onPause releases all playback. Back goes to the
 * player first, and the screen closes only when JCVideoPlayer.backPress() returns false.
 */
package com.example.zonghenggongkao.View.activity.videoPlayer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Plays one video, a local file or a URL given as the "path" extra; an "audition" (free sample)
 * is titled so. A novice stage's video ("postType" "noviceType") counts as watched for its
 * "noviceUserId" once it plays to the end. The screen stays on while it is open.
 */
public class VideoPlayerActivity extends BaseActivity {

    private JCVideoPlayerStandard videoPlayer;
    private String path;
    private boolean audition;
    private String postType;
    private String noviceUserId;

    @Override
    protected void parseArguments(Bundle bundle) {
        // Without a bundle every field stays null or false, so loadData closes the screen.
        if (bundle != null) {
            path = bundle.getString("path");
            audition = bundle.getBoolean("audition", false);
            postType = bundle.getString("postType");
            noviceUserId = bundle.getString("noviceUserId");
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPlayer = findViewById(R.id.video_player);
    }

    @Override
    protected void loadData() {
        // An empty or missing path shows a message and closes instead of setting up the player.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(this, "视频地址为空");
            finish();
            return;
        }
        // The third argument is the title: "试听" for a sample, empty otherwise.
        videoPlayer.setUp(path, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, audition ? "试听" : "");
        if ("noviceType".equals(postType)) {
            // The listener is static on JCVideoPlayer, so it is shared by all players and must be
            // cleared in onDestroy.
            JCVideoPlayer.setJcUserAction(new JCUserAction() {
                @Override
                public void onEvent(int type, String url, int screen, Object... objects) {
                    // Only a natural end reports the stage video as watched; pausing or leaving
                    // does not.
                    if (type == JCUserAction.ON_AUTO_COMPLETE) {
                        postNoviceVideo();
                    }
                }
            });
        }
        videoPlayer.startVideo();
    }

    /** 新手关卡的视频已看完 */
    private void postNoviceVideo() {
        new BaseNetRequest("post") {
            @Override
            protected String getRequestBody() {
                // The id is written unquoted, so it must hold a number's text: 42 gives
                // {"noviceUserId":42}.
                return "{\"noviceUserId\":" + noviceUserId + "}";
            }

            @Override
            protected void handleResponse(String response) {
            }

            @Override
            public String getUrl() {
                return ApiUrls.NOVICE_VIDEO;
            }
        }.setContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the static listener so it no longer refers to this activity.
        JCVideoPlayer.setJcUserAction(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees playback whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
