package com.baijiayun.videoplayer.ui.bean

/**
 * A sign-in point of a video: at [seconds] playback stops until the viewer signs in.
 */
class SignModel(val seconds: Int)
