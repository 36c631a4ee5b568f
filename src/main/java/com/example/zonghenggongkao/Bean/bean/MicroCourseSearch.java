/*
 * Carries one search hit as an int id plus three strings for name, subject and teacher. The id
 * reads 0 and the strings read null until set.
 */
package com.example.zonghenggongkao.Bean.bean;

/**
 * A micro course found by a search: its name, subject and teacher.
 */
public class MicroCourseSearch {
    private int microCourseId;
    private String name;
    /**
     * Kept as free text; nothing here limits it to a fixed set of subjects.
     */
    private String category;
    private String teacher;

    public int getMicroCourseId() { return microCourseId; }
    public void setMicroCourseId(int microCourseId) { this.microCourseId = microCourseId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getTeacher() { return teacher; }
    public void setTeacher(String teacher) { this.teacher = teacher; }
}
