/*
 * One class serves both questions and answers: the same fields hold author, text, time, an
 * optional audio address and attached images. open and answerCount describe a question and stay
 * false and 0 unless set. QuestionDetails places one instance as the question and a list of them
 * as its answers.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * A question asked in the question-and-answer area, or an answer to one. userType "user" marks a
 * student; any other value is a teacher, whose answer may carry an audio reply.
 */
public class QuestionAnswer {
    private int questionAnswerId;
    private String content;
    private String userName;
    /**
     * Compared as text, so only the exact string "user" marks a student; a null or differently
     * cased value counts as a teacher.
     */
    private String userType;
    private String userHeadImageUri;
    /**
     * Creation time as text, never parsed here.
     */
    private String createTime;
    /**
     * Null until set; a student's entry is expected to leave it empty.
     */
    private String audioUri;
    private boolean open;
    /**
     * Stored, not derived: nothing here keeps it in step with an answers list, so it can differ
     * from the list QuestionDetails holds.
     */
    private int answerCount;
    /**
     * A list of image objects rather than plain strings; read each address through getOriginal.
     * Null when nothing was set.
     */
    private List<QuestionAnswerImage> imageUris;

    public int getQuestionAnswerId() {
        return questionAnswerId;
    }

    public void setQuestionAnswerId(int questionAnswerId) {
        this.questionAnswerId = questionAnswerId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserHeadImageUri() {
        return userHeadImageUri;
    }

    public void setUserHeadImageUri(String userHeadImageUri) {
        this.userHeadImageUri = userHeadImageUri;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAudioUri() {
        return audioUri;
    }

    public void setAudioUri(String audioUri) {
        this.audioUri = audioUri;
    }

    /** Whether the question still takes answers. */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public List<QuestionAnswerImage> getImageUris() {
        return imageUris;
    }

    public void setImageUris(List<QuestionAnswerImage> imageUris) {
        this.imageUris = imageUris;
    }

    /**
     * Wraps one address in an object so each list entry matches a nested JSON object with an
     * original key.
     */
    public static class QuestionAnswerImage {
        private String original;

        /** Address of the full-size image. */
        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }
    }
}
