/*
 * Gathers one course's lesson lists for the user. recent and past share the CourseInfoBean type
 * and differ only in which list a lesson sits in, while anytime holds the lighter AnytimeBean
 * packages. CourseInfoBean carries coded fields whose values its comment sets out: status and type
 * as strings, and way, businessType and recordType as ints. Room ids and a token for two live
 * services sit side by side, and businessType with type decides which set a caller reads. All
 * lists are returned as stored and are null until set.
 */
package com.example.zonghenggongkao.Bean.bean;

import java.util.List;

/**
 * The user's lessons for one course: upcoming and live ones (recent), finished ones (past), the
 * self-paced packages (anytime), and whether the course offers questions to the teacher.
 */
public class MyCourseList {
    private List<CourseInfoBean> recent;
    private List<CourseInfoBean> past;
    private List<AnytimeBean> anytime;
    /**
     * A plain boolean, so an unset value reads false, the same as a course with no questions to
     * the teacher.
     */
    private boolean questionAnswer;

    public List<CourseInfoBean> getRecent() { return recent; }
    public void setRecent(List<CourseInfoBean> recent) { this.recent = recent; }
    public List<CourseInfoBean> getPast() { return past; }
    public void setPast(List<CourseInfoBean> past) { this.past = past; }
    public List<AnytimeBean> getAnytime() { return anytime; }
    public void setAnytime(List<AnytimeBean> anytime) { this.anytime = anytime; }
    public boolean isQuestionAnswer() { return questionAnswer; }
    public void setQuestionAnswer(boolean questionAnswer) { this.questionAnswer = questionAnswer; }

    /**
     * One lesson. status: unStart, doing (live now), finish, videoChange (recording being made) or
     * done. businessType 2 is a live-class lesson whose type (normal, 1v1, 1v4) picks the room kind;
     * recordType 2 is a plain video at recordUri, 3 a playback room. way: 0 not studied, 1 partly,
     * 2 completely, 4 not tracked. infoType says whether there is lesson material (single,
     * multiple, none).
     */
    public static class CourseInfoBean {
        private int lessonId;
        /**
         * An int kept apart from list order; nothing here sorts the lists by it.
         */
        private int sort;
        private String name;
        private String teacher;
        private String classTime;
        private String status;
        /**
         * The codes in use are 0, 1, 2 and 4, with no 3. An unset int reads 0, which is the same
         * as not studied.
         */
        private int way;
        private String infoType;
        /**
         * Read together with type: only when this is 2 does type choose between the normal, 1v1
         * and 1v4 room kinds.
         */
        private int businessType;
        private String type;
        private String duoBeiRoomId;
        private String baijiayunStudentCode;
        private String baijiayunRoomId;
        private String baijiayunToken;
        /**
         * An unset value reads 0, which matches neither 2 (plain video at recordUri) nor 3
         * (playback room).
         */
        private int recordType;
        private String recordUri;
        private boolean download;

        public int getLessonId() { return lessonId; }
        public void setLessonId(int lessonId) { this.lessonId = lessonId; }
        public int getSort() { return sort; }
        public void setSort(int sort) { this.sort = sort; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getTeacher() { return teacher; }
        public void setTeacher(String teacher) { this.teacher = teacher; }
        public String getClassTime() { return classTime; }
        public void setClassTime(String classTime) { this.classTime = classTime; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public int getWay() { return way; }
        public void setWay(int way) { this.way = way; }
        public String getInfoType() { return infoType; }
        public void setInfoType(String infoType) { this.infoType = infoType; }
        public int getBusinessType() { return businessType; }
        public void setBusinessType(int businessType) { this.businessType = businessType; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getDuoBeiRoomId() { return duoBeiRoomId; }
        public void setDuoBeiRoomId(String duoBeiRoomId) { this.duoBeiRoomId = duoBeiRoomId; }
        public String getBaijiayunStudentCode() { return baijiayunStudentCode; }
        public void setBaijiayunStudentCode(String baijiayunStudentCode) { this.baijiayunStudentCode = baijiayunStudentCode; }
        public String getBaijiayunRoomId() { return baijiayunRoomId; }
        public void setBaijiayunRoomId(String baijiayunRoomId) { this.baijiayunRoomId = baijiayunRoomId; }
        public String getBaijiayunToken() { return baijiayunToken; }
        public void setBaijiayunToken(String baijiayunToken) { this.baijiayunToken = baijiayunToken; }
        public int getRecordType() { return recordType; }
        public void setRecordType(int recordType) { this.recordType = recordType; }
        public String getRecordUri() { return recordUri; }
        public void setRecordUri(String recordUri) { this.recordUri = recordUri; }
        public boolean isDownload() { return download; }
        public void setDownload(boolean download) { this.download = download; }
    }

    /**
     * A self-paced package: type 1 is a course package, 2 a micro-course package, each listed by
     * relateId; way is the study progress as for lessons.
     */
    public static class AnytimeBean {
        private String title;
        /**
         * Says how relateId is read: the same relateId number names a course package under 1 and a
         * micro-course package under 2.
         */
        private int type;
        private int relateId;
        /**
         * Uses the same codes as CourseInfoBean.way, so 0 means both not studied and the unset
         * default.
         */
        private int way;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getRelateId() { return relateId; }
        public void setRelateId(int relateId) { this.relateId = relateId; }
        public int getWay() { return way; }
        public void setWay(int way) { this.way = way; }
    }
}
