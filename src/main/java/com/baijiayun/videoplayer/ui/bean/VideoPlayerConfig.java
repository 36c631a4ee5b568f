/*
 * Serializable, so the whole object can travel as one intent extra.
 */
package com.baijiayun.videoplayer.ui.bean;

import java.io.Serializable;

/**
 * Player settings handed to the playback screen in its bundle ("videoConfig"): the viewer's name
 * and id, and whether the video loops and resumes where it was left.
 */
public class VideoPlayerConfig implements Serializable {
    public String userName;
    public String userId;
    public boolean supportLooping;
    public boolean supportBreakPointPlay;

    /**
     * Both flags start false, so they must be set before the config is passed on.
     */
    public VideoPlayerConfig(String userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }
}
