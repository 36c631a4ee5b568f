/*
 * Holds one titled piece of feedback as two strings with plain getters and setters; both stay null
 * until set.
 */
package com.example.zonghenggongkao.Bean;

/**
 * One entry of a supervision detail: a titled piece of the teacher's feedback.
 */
public class SuperType3_4Bean {
    private String title;
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
