/*
 * Holds one course's id, name and cover image link, each with a one-line getter and setter;
 * nothing is checked or derived.
 */
package com.example.zonghenggongkao.Bean;

/**
 * A course in a plain course list: its id, name and cover image.
 */
public class Course {
    private int courseId;
    private String name;
    /**
     * Address text only; this class does not load the image.
     */
    private String headImageUri;

    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHeadImageUri() { return headImageUri; }
    public void setHeadImageUri(String headImageUri) { this.headImageUri = headImageUri; }
}
