/*
 * Models one novice camp chapter under a single root value. The detail holds the chapter text and
 * video link, then two parallel groups, one for the pre-class paper and one for the after-class
 * paper. Each group has a paper id, a practice id, a done flag and a result record, and a video
 * done flag sits between the two groups. The result record holds the correct and total counts and
 * the time as text. Nothing is created here, so unset records and lists stay null.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * One chapter of the novice camp: its pre-class paper, video lesson and after-class paper, with
 * what the user has done of each.
 */
public class FindOutBean {
    /**
     * The single root value; null until set, so readers must check it first.
     */
    private ActivityDetail activityDetail;

    public ActivityDetail getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(ActivityDetail activityDetail) {
        this.activityDetail = activityDetail;
    }

    public static class ActivityDetail {
        private int noviceUserId;
        private String title;
        private String rule;
        /** The subject kind; 5 (申论) has no after-class paper. */
        private int type;
        private String recordUri;
        /**
         * The paper id and practice id are two separate ints; do not use one in place of the
         * other.
         */
        private int previewPaperId;
        private int previewPracticeId;
        /**
         * previewPracticeDetail goes with this flag. When the flag is false the detail may be
         * unset, so check it for null.
         */
        private boolean previewPracticeStatus;
        private PracticeDetail previewPracticeDetail;
        /**
         * The video done flag, kept apart from the two paper flags.
         */
        private boolean videoStatus;
        /**
         * Type 5 has no after-class paper, so check type before reading any of the review fields.
         */
        private int reviewPaperId;
        private int reviewPracticeId;
        private boolean reviewPracticeStatus;
        /**
         * Same shape as previewPracticeDetail, filled for the after-class paper.
         */
        private PracticeDetail reviewPracticeDetail;
        /**
         * The chapter's image list; null until set.
         */
        private List<NoviceImageListEntity> noviceImageList;

        public int getNoviceUserId() {
            return noviceUserId;
        }

        public void setNoviceUserId(int noviceUserId) {
            this.noviceUserId = noviceUserId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRecordUri() {
            return recordUri;
        }

        public void setRecordUri(String recordUri) {
            this.recordUri = recordUri;
        }

        public int getPreviewPaperId() {
            return previewPaperId;
        }

        public void setPreviewPaperId(int previewPaperId) {
            this.previewPaperId = previewPaperId;
        }

        public int getPreviewPracticeId() {
            return previewPracticeId;
        }

        public void setPreviewPracticeId(int previewPracticeId) {
            this.previewPracticeId = previewPracticeId;
        }

        public boolean isPreviewPracticeStatus() {
            return previewPracticeStatus;
        }

        public void setPreviewPracticeStatus(boolean previewPracticeStatus) {
            this.previewPracticeStatus = previewPracticeStatus;
        }

        public PracticeDetail getPreviewPracticeDetail() {
            return previewPracticeDetail;
        }

        public void setPreviewPracticeDetail(PracticeDetail previewPracticeDetail) {
            this.previewPracticeDetail = previewPracticeDetail;
        }

        public boolean isVideoStatus() {
            return videoStatus;
        }

        public void setVideoStatus(boolean videoStatus) {
            this.videoStatus = videoStatus;
        }

        public int getReviewPaperId() {
            return reviewPaperId;
        }

        public void setReviewPaperId(int reviewPaperId) {
            this.reviewPaperId = reviewPaperId;
        }

        public int getReviewPracticeId() {
            return reviewPracticeId;
        }

        public void setReviewPracticeId(int reviewPracticeId) {
            this.reviewPracticeId = reviewPracticeId;
        }

        public boolean isReviewPracticeStatus() {
            return reviewPracticeStatus;
        }

        public void setReviewPracticeStatus(boolean reviewPracticeStatus) {
            this.reviewPracticeStatus = reviewPracticeStatus;
        }

        public PracticeDetail getReviewPracticeDetail() {
            return reviewPracticeDetail;
        }

        public void setReviewPracticeDetail(PracticeDetail reviewPracticeDetail) {
            this.reviewPracticeDetail = reviewPracticeDetail;
        }

        public List<NoviceImageListEntity> getNoviceImageList() {
            return noviceImageList;
        }

        public void setNoviceImageList(List<NoviceImageListEntity> noviceImageList) {
            this.noviceImageList = noviceImageList;
        }
    }

    /**
     * The result of a finished paper: correct answers of all questions and the time taken.
     */
    public static class PracticeDetail {
        /**
         * correctCount out of questionCount gives the score, for example 8 of 10 is 80 percent.
         * Guard against a questionCount of 0 before dividing.
         */
        private int correctCount;
        private int questionCount;
        /**
         * The time taken as text, such as "12"; parse it before doing arithmetic.
         */
        private String minutes;

        public int getCorrectCount() {
            return correctCount;
        }

        public void setCorrectCount(int correctCount) {
            this.correctCount = correctCount;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public String getMinutes() {
            return minutes;
        }

        public void setMinutes(String minutes) {
            this.minutes = minutes;
        }
    }
}
