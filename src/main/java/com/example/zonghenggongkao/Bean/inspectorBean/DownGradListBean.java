/*
 * Pairs a score's numeric id with its display text; the id identifies the choice and the text is
 * only shown.
 */
package com.example.zonghenggongkao.Bean.inspectorBean;

/**
 * One score a user may give a supervised-study task.
 */
public class DownGradListBean {
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
