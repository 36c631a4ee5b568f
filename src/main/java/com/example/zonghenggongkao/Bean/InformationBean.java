/*
 * Flat carrier of one form submission: ids and course data first, then answers stored as int
 * choice codes, some with a free-text companion, and answers kept purely as text. It has no logic;
 * every field is read and written through a matching getter and setter, and those property names
 * are the keys of the JSON it becomes. Unset ints stay 0, which is never a chosen option because
 * the first option is 1, and unset strings stay null.
 */
package com.example.zonghenggongkao.Bean;

/**
 * The filled-in information form of a brush or supervisor class, sent as JSON. The codes are
 * the ones InformationActivity gives each choice (1 for the first option, and so on).
 */
public class InformationBean {
    private String courseName;
    /**
     * Ids linking the form to a user and a course; as ints they default to 0 when not set.
     */
    private int userId;
    private int courseId;
    /**
     * Held as a string, unlike the int choice codes below, so its value is sent exactly as set.
     */
    private String type;
    /**
     * Stays 0 unless the caller sets it.
     */
    private int brushInformationId;
    /**
     * Choice code paired with roleDescribe, which holds free text beside the code; the same
     * code-plus-text pairing repeats for targetPosition, faceTime and writtenOrganizationType.
     */
    private int role;
    private String roleDescribe;
    /**
     * Choice codes with no text companion; a value of 0 means no option was picked.
     */
    private int gender;
    private int special;
    private int examAge;
    /**
     * Free-text contact handle, sent as typed with no format check.
     */
    private String wechat;
    private int targetPosition;
    private String targetPositionDescribe;
    /**
     * Choice code paired with faceTimeDescribe for text beside the choice.
     */
    private int faceTime;
    private String faceTimeDescribe;
    /**
     * Choice code paired with writtenOrganization, which holds the typed text.
     */
    private int writtenOrganizationType;
    private String writtenOrganization;
    /**
     * Held as a string rather than an int, so whatever the user typed is sent without number
     * parsing.
     */
    private String dayStudyTime;
    private int studyPlan;
    /**
     * Scores kept as strings, so a blank or non-numeric entry is sent as is and no parsing can
     * fail here.
     */
    private String testMaxScore;
    private String argueMaxScore;
    /**
     * Choice codes for the liked and wanted categories and the device; 0 when nothing was picked.
     */
    private int likeCategory;
    private int wantCategory;
    private int device;
    /**
     * Free-text answers, null when left unset.
     */
    private String badReason;
    private String notLikeTodo;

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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getRoleDescribe() {
        return roleDescribe;
    }

    public void setRoleDescribe(String roleDescribe) {
        this.roleDescribe = roleDescribe;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public int getExamAge() {
        return examAge;
    }

    public void setExamAge(int examAge) {
        this.examAge = examAge;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    public void setTargetPosition(int targetPosition) {
        this.targetPosition = targetPosition;
    }

    public String getTargetPositionDescribe() {
        return targetPositionDescribe;
    }

    public void setTargetPositionDescribe(String targetPositionDescribe) {
        this.targetPositionDescribe = targetPositionDescribe;
    }

    public int getFaceTime() {
        return faceTime;
    }

    public void setFaceTime(int faceTime) {
        this.faceTime = faceTime;
    }

    public String getFaceTimeDescribe() {
        return faceTimeDescribe;
    }

    public void setFaceTimeDescribe(String faceTimeDescribe) {
        this.faceTimeDescribe = faceTimeDescribe;
    }

    public int getWrittenOrganizationType() {
        return writtenOrganizationType;
    }

    public void setWrittenOrganizationType(int writtenOrganizationType) {
        this.writtenOrganizationType = writtenOrganizationType;
    }

    public String getWrittenOrganization() {
        return writtenOrganization;
    }

    public void setWrittenOrganization(String writtenOrganization) {
        this.writtenOrganization = writtenOrganization;
    }

    public String getDayStudyTime() {
        return dayStudyTime;
    }

    public void setDayStudyTime(String dayStudyTime) {
        this.dayStudyTime = dayStudyTime;
    }

    public int getStudyPlan() {
        return studyPlan;
    }

    public void setStudyPlan(int studyPlan) {
        this.studyPlan = studyPlan;
    }

    public String getTestMaxScore() {
        return testMaxScore;
    }

    public void setTestMaxScore(String testMaxScore) {
        this.testMaxScore = testMaxScore;
    }

    public String getArgueMaxScore() {
        return argueMaxScore;
    }

    public void setArgueMaxScore(String argueMaxScore) {
        this.argueMaxScore = argueMaxScore;
    }

    public int getLikeCategory() {
        return likeCategory;
    }

    public void setLikeCategory(int likeCategory) {
        this.likeCategory = likeCategory;
    }

    public int getWantCategory() {
        return wantCategory;
    }

    public void setWantCategory(int wantCategory) {
        this.wantCategory = wantCategory;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getBadReason() {
        return badReason;
    }

    public void setBadReason(String badReason) {
        this.badReason = badReason;
    }

    public String getNotLikeTodo() {
        return notLikeTodo;
    }

    public void setNotLikeTodo(String notLikeTodo) {
        this.notLikeTodo = notLikeTodo;
    }
}
