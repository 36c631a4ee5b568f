/*
 * Holds the three fields every question shares: the type text, the question's own id and its id
 * within a practice. Being abstract, it exists only as one of its subclasses, and the type text
 * should agree with the subclass that was built.
 */
package com.example.zonghenggongkao.Bean.question;

/**
 * Base of every question the practice screens show. The backend's "type" names the concrete kind:
 * "single", "multiple", "shortAnswer" or "material".
 */
public abstract class AbstractQuestion {
    /**
     * Plain text, so a value outside the four kinds named above matches no subclass.
     */
    private String type;
    private int questionId;
    private int relateId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /** Id of this question inside the practice (paper, knowledge set) it was served in. */
    public int getRelateId() {
        return relateId;
    }

    public void setRelateId(int relateId) {
        this.relateId = relateId;
    }
}
