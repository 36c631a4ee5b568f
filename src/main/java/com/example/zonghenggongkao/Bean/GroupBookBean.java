/*
 * A plain holder of one running group buy. It has one-line getters and setters for the course
 * text, price, share text, remaining seconds, joined and remaining counts, and four contact
 * channels. A nested type describes one group member by nickname and avatar link.
 */
package com.example.zonghenggongkao.Bean;

/**
 * A running group buy: what the course is, how many joined and how many places remain, the
 * seconds left (as text), and the contact channels of the course staff.
 */
public class GroupBookBean {
    private String title;
    /**
     * title and titleNew are two separate strings; nothing here chooses between them.
     */
    private String titleNew;
    /**
     * The price is kept as text, so any sum needs parsing first.
     */
    private String priceNew;
    private String courseDescribe;
    private String shareContent;
    /**
     * Seconds as text, such as "3600"; parse it to a number before counting down, which gives 60
     * minutes.
     */
    private String lastTotalSecond;
    /**
     * groupNumber counts those already joined and lastNumber the places still open, for example 3
     * joined and 2 left.
     */
    private int groupNumber;
    private int lastNumber;
    private String qq;
    private String qqGroup;
    /**
     * A second QQ group field kept apart from qqGroup; the two getter names differ only in the
     * suffix.
     */
    private String qqGroupAndroid;
    private String wechat;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTitleNew() { return titleNew; }
    public void setTitleNew(String titleNew) { this.titleNew = titleNew; }
    public String getPriceNew() { return priceNew; }
    public void setPriceNew(String priceNew) { this.priceNew = priceNew; }
    public String getCourseDescribe() { return courseDescribe; }
    public void setCourseDescribe(String courseDescribe) { this.courseDescribe = courseDescribe; }
    public String getShareContent() { return shareContent; }
    public void setShareContent(String shareContent) { this.shareContent = shareContent; }
    public String getLastTotalSecond() { return lastTotalSecond; }
    public void setLastTotalSecond(String lastTotalSecond) { this.lastTotalSecond = lastTotalSecond; }
    public int getGroupNumber() { return groupNumber; }
    public void setGroupNumber(int groupNumber) { this.groupNumber = groupNumber; }
    public int getLastNumber() { return lastNumber; }
    public void setLastNumber(int lastNumber) { this.lastNumber = lastNumber; }
    public String getQq() { return qq; }
    public void setQq(String qq) { this.qq = qq; }
    public String getQqGroup() { return qqGroup; }
    public void setQqGroup(String qqGroup) { this.qqGroup = qqGroup; }
    public String getQqGroupAndroid() { return qqGroupAndroid; }
    public void setQqGroupAndroid(String qqGroupAndroid) { this.qqGroupAndroid = qqGroupAndroid; }
    public String getWechat() { return wechat; }
    public void setWechat(String wechat) { this.wechat = wechat; }

    /** A member of the group. */
    public static class UsersBean {
        private String nickname;
        private String headImageUri;

        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getHeadImageUri() { return headImageUri; }
        public void setHeadImageUri(String headImageUri) { this.headImageUri = headImageUri; }
    }
}
