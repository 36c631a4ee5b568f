/*
 * Stand-in for the player core's quizzes of a video (not served). Each quiz shows at showTime
 * (seconds); a wrong answer sends the viewer back to backoffTimeIfWrong unless that is -1;
 * optionType 2 is multiple choice.
 */
package com.baijiayun.videoplayer.bean;

import java.util.List;

public class VideoQuizListModel {
    public List<VideoQuizModel> list;

    public static class VideoQuizModel {
        public String videoId;
        public String title;
        public int showTime;
        public int backoffTimeIfWrong = -1;
        public int optionType;
        public boolean hasSkip;
        public boolean isShowAnalysis;
        public String illustrationUrl;
        public String correctAnalysis;
        public String wrongAnalysis;
        public List<VideoQuizOptionModel> optionList;
    }

    public static class VideoQuizOptionModel {
        public String questionId;
        public int displayOrder;
        public String value;
        public int isRight;
    }
}
