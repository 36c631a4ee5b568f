/*
 * A mutable request body. Callers fill the question id and note text through setters before
 * sending it.
 */
package com.example.zonghenggongkao.Bean;

/**
 * Body of the add-note request: the note replaces any earlier note on the question.
 */
public class AddNoteBean {
    /**
     * This is a boxed Integer, so an id that was never set stays null rather than 0.
     */
    private Integer questionId;
    private String note;

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
