/*
 * A plain holder for the course behind an information form: course name and id, the user id, a
 * type string and the form's own id, each with a getter and setter.
 */
package com.example.zonghenggongkao.Bean;

/**
 * The course an information form is filled in for, as the backend sends it.
 */
public class GainInformationBean {
    private String courseName;
    private int userId;
    private int courseId;
    /**
     * Type is text, not an int code, so compare it with equals rather than ==.
     */
    private String type;
    private int brushInformationId;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBrushInformationId() {
        return brushInformationId;
    }

    public void setBrushInformationId(int brushInformationId) {
        this.brushInformationId = brushInformationId;
    }
}
