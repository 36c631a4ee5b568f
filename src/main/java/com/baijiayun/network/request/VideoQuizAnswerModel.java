/*
 * Filled by the quiz dialog and passed as is to the loader's save call.
 */
package com.baijiayun.network.request;

/**
 * A viewer's answer to a video quiz question: the chosen option orders joined by commas ("-1"
 * when skipped) and whether they are right (1) or wrong (0).
 */
public class VideoQuizAnswerModel {
    public String videoId;
    public String questionId;
    public String solution;
    public int isRight;
}
