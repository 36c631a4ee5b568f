/*
 * One body class covers both submit kinds, chosen by the type string; fields a kind does not use
 * keep their defaults, 0 for ids and null for text and lists. Images reuse the Image class, so
 * each entry carries an address and a reply string.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * Body of a new question (type "question", filed under a course and knowledge point) or of an
 * answer to the question questionAnswerId (type "answer").
 */
public class QuestionAnswerSubmit {
    private String type;
    private String content;
    private String audioUri;
    private List<Image> imageUris;
    /**
     * Used for an answer only; for a question it stays 0.
     */
    private int questionAnswerId;
    /**
     * courseId and knowledgeId place a new question; an answer leaves both at 0.
     */
    private int courseId;
    private int knowledgeId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioUri() {
        return audioUri;
    }

    public void setAudioUri(String audioUri) {
        this.audioUri = audioUri;
    }

    public List<Image> getImageUris() {
        return imageUris;
    }

    public void setImageUris(List<Image> imageUris) {
        this.imageUris = imageUris;
    }

    public int getQuestionAnswerId() {
        return questionAnswerId;
    }

    public void setQuestionAnswerId(int questionAnswerId) {
        this.questionAnswerId = questionAnswerId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }
}
