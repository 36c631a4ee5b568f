/*
 * Pairs one image address with the id of its course; courseId stays 0 and imageUrl null when not
 * set.
 */
package com.example.zonghenggongkao.Bean;

/**
 * A promotion image of the novice camp and the course it leads to.
 */
public class NoviceImageListEntity {
    private String imageUrl;
    private int courseId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
