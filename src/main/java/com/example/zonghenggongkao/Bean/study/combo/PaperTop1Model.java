/*
 * Holds just the id and name of a single paper, with plain getters and setters.
 */
package com.example.zonghenggongkao.Bean.study.combo;

/**
 * The paper shown on top of the combination tab for one question type.
 */
public class PaperTop1Model {
    /**
     * An int id, like PaperIndexModel's paperId.
     */
    private int paperId;
    private String name;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
