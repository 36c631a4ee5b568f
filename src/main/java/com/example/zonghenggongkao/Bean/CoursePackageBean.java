/*
 * A plain holder of one package lesson: its id, name, a record type that decides which source
 * fields apply, and a task flag, all with one-line getters and setters.
 */
package com.example.zonghenggongkao.Bean;

/**
 * One lesson of a course package. recordType 2 is a plain video at recordUri, 3 a playback room
 * (baijiayunRoomId with its token); lessonTask tells whether the lesson has task material.
 */
public class CoursePackageBean {
    private int lessonId;
    private String name;
    /**
     * Chooses the source. For 2, read recordUri; for 3, read the room id together with its token.
     * The class itself does not enforce this pairing.
     */
    private int recordType;
    private String recordUri;
    private String baijiayunRoomId;
    private String baijiayunToken;
    /**
     * False unless set, so a lesson built without it counts as having no task material.
     */
    private boolean lessonTask;

    public int getLessonId() { return lessonId; }
    public void setLessonId(int lessonId) { this.lessonId = lessonId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getRecordType() { return recordType; }
    public void setRecordType(int recordType) { this.recordType = recordType; }
    public String getRecordUri() { return recordUri; }
    public void setRecordUri(String recordUri) { this.recordUri = recordUri; }
    public String getBaijiayunRoomId() { return baijiayunRoomId; }
    public void setBaijiayunRoomId(String baijiayunRoomId) { this.baijiayunRoomId = baijiayunRoomId; }
    public String getBaijiayunToken() { return baijiayunToken; }
    public void setBaijiayunToken(String baijiayunToken) { this.baijiayunToken = baijiayunToken; }
    public boolean isLessonTask() { return lessonTask; }
    public void setLessonTask(boolean lessonTask) { this.lessonTask = lessonTask; }
}
