/*
 * Holds one interview question with the user's recording address and the teacher's reply text.
 * Because either may come as null or as an empty string, a reader should test both before treating
 * a question as answered or reviewed.
 */
package com.example.zonghenggongkao.Bean.inspectorBean;

/**
 * One question of an interview task: the question, the user's recorded answer (empty until
 * submitted) and the teacher's comment (empty until reviewed).
 */
public class InspectorDetailBean {
    /**
     * Is the same key that InspectorSubmitBean carries, linking this question to its submitted
     * recording.
     */
    private int faceQuestionId;
    private String question;
    private String fileUri;
    private String reply;

    public int getFaceQuestionId() {
        return faceQuestionId;
    }

    public void setFaceQuestionId(int faceQuestionId) {
        this.faceQuestionId = faceQuestionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
