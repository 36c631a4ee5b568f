package com.baijiayun.videoplayer.ui.bean

/**
 * How far a visitor may watch: at [seconds] playback stops; Int.MAX_VALUE means no limit.
 */
class VisitorModel(var seconds: Int = Int.MAX_VALUE)
