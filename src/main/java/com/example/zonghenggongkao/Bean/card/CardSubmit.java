/*
 * Builds what one check-in sends: its text, the id of the task it belongs to, and the uploaded
 * pictures as a list of Image entries.
 */
package com.example.zonghenggongkao.Bean.card;

import com.example.zonghenggongkao.Bean.Image;

import java.util.List;

/**
 * Request body of a check-in: the text and the uploaded pictures, for one task.
 */
public class CardSubmit {
    private String content;
    /**
     * An int, so a body built without setCardTaskId carries 0 rather than no task at all.
     */
    private int cardTaskId;
    private List<Image> imageUris;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCardTaskId() {
        return cardTaskId;
    }

    public void setCardTaskId(int cardTaskId) {
        this.cardTaskId = cardTaskId;
    }

    public List<Image> getImageUris() {
        return imageUris;
    }

    public void setImageUris(List<Image> imageUris) {
        this.imageUris = imageUris;
    }
}
