/*
 * Flat holder of a micro course's id, name and video address, with one-line accessors and no
 * checks.
 */
package com.example.zonghenggongkao.Bean;

/**
 * One micro course of a micro-course package, with its video.
 */
public class MicroPackageBean {
    private int microCourseId;
    private String name;
    /**
     * Null until set, so a course without this value has no video address to play.
     */
    private String videoUri;

    public int getMicroCourseId() { return microCourseId; }
    public void setMicroCourseId(int microCourseId) { this.microCourseId = microCourseId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVideoUri() { return videoUri; }
    public void setVideoUri(String videoUri) { this.videoUri = videoUri; }
}
