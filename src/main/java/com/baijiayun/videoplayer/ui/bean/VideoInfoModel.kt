package com.baijiayun.videoplayer.ui.bean

/**
 * A video of a list: its title and cover picture.
 */
class VideoInfoModel(val title: String?, val prefaceUrl: String?)
