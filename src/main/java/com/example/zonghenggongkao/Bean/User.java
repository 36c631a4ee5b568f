/*
 * Holds a user's profile and account state: ids, nickname, mobile, password, province, exam date,
 * avatar link, several boolean flags and a list of course records. It is a mutable bean with no
 * logic; each CourseInformation entry links a user id to a course id and a type string.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

public class User {

    private boolean buyCourse;
    private String nickname;
    private int userProvinceId;
    private int userId;
    private String mobile;
    /**
     * The password is stored and returned as a plain String by these accessors.
     */
    private String password;
    /**
     * Unlike the primitive fields, examDateLong is an Integer and can be null, so unboxing
     * getExamDateLong() into an int throws NullPointerException when it was never set.
     */
    private Integer examDateLong;
    private String headImageUri;
    private boolean freeze;
    private String examDate;
    private String userProvinceName;
    /**
     * May be null when never set; callers should check before iterating.
     */
    private List<CourseInformation> courseInformationList;
    /**
     * The flag field isBroughtCard is exposed as isBroughtCard() and setBroughtCard(boolean), so
     * its bean property name is "broughtCard".
     */
    private boolean isBroughtCard;
    private boolean examShow;
    /**
     * Held as int here, while StudyTarget keeps studyTargetId as a String, so matching a user
     * against a StudyTarget needs a conversion.
     */
    private int studyTargetId;

    private boolean supervisor;

    public boolean isBuyCourse() {
        return buyCourse;
    }

    public void setBuyCourse(boolean buyCourse) {
        this.buyCourse = buyCourse;
    }

    public int getStudyTargetId() {
        return studyTargetId;
    }

    public void setStudyTargetId(int studyTargetId) {
        this.studyTargetId = studyTargetId;
    }

    public boolean isExamShow() {
        return examShow;
    }

    public void setExamShow(boolean examShow) {
        this.examShow = examShow;
    }

    public boolean isBroughtCard() {
        return isBroughtCard;
    }

    public void setBroughtCard(boolean broughtCard) {
        isBroughtCard = broughtCard;
    }

    public boolean isSupervisor() {
        return supervisor;
    }

    public void setSupervisor(boolean supervisor) {
        this.supervisor = supervisor;
    }

    public List<CourseInformation> getCourseInformationList() {
        return courseInformationList;
    }

    public String getExamDate() {
        return examDate;
    }

    public Integer getExamDateLong() {
        return examDateLong;
    }

    public String getHeadImageUri() {
        return headImageUri;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserProvinceId() {
        return userProvinceId;
    }

    public String getUserProvinceName() {
        return userProvinceName;
    }

    public boolean isFreeze() {
        return freeze;
    }

    public void setCourseInformationList(List<CourseInformation> courseInformationList) {
        this.courseInformationList = courseInformationList;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public void setExamDateLong(Integer examDateLong) {
        this.examDateLong = examDateLong;
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    public void setHeadImageUri(String headImageUri) {
        this.headImageUri = headImageUri;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserProvinceId(int userProvinceId) {
        this.userProvinceId = userProvinceId;
    }

    public void setUserProvinceName(String userProvinceName) {
        this.userProvinceName = userProvinceName;
    }

    /**
     * Static nested class whose fields are wrapper types, so userId, courseId or type can each be
     * null when absent.
     */
    public static class CourseInformation {

        private Integer userId;
        private Integer courseId;
        private String type;

        public Integer getUserId() {
            return userId;
        }

        public Integer getCourseId() {
            return courseId;
        }

        public String getType() {
            return type;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public void setCourseId(Integer courseId) {
            this.courseId = courseId;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
