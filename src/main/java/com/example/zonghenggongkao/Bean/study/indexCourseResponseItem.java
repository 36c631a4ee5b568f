/*
 * Carries a course tile's id, title and image location, with plain getters and setters.
 */
package com.example.zonghenggongkao.Bean.study;

/**
 * A course tile: id is the course id the detail screen is opened with.
 */
public class indexCourseResponseItem {
    /**
     * Held as a String, while RecommendCourse keeps its course id as an int.
     */
    private String id;
    private String title;
    private String imgUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }
}
