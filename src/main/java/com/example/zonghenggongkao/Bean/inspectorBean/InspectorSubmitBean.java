/*
 * Pairs an interview question's faceQuestionId with the address of its recording, so the upload
 * has to finish before fileUri can hold a real address. Nothing here checks either value.
 */
package com.example.zonghenggongkao.Bean.inspectorBean;

/**
 * Request body: the uploaded recording answering one interview question.
 */
public class InspectorSubmitBean {
    private int faceQuestionId;
    private String fileUri;

    public int getFaceQuestionId() {
        return faceQuestionId;
    }

    public void setFaceQuestionId(int faceQuestionId) {
        this.faceQuestionId = faceQuestionId;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }
}
