/*
 * Holds everything a course detail page shows, in one bean with nested types for its lists. The
 * text fields buyStatus, sellStatus, buyType and payType decide which buying path applies and
 * which price fields matter. Prices and times are strings, so any sum or comparison needs parsing
 * first. Booleans read false and lists null when never set.
 */
package com.example.zonghenggongkao.Bean.study;

import java.util.List;

/**
 * A course's detail page. buyStatus: notBuy, bought or refund. sellStatus: waitting, selling,
 * report or stop. buyType: totalPrice, timeLimit (isDiscount, discount until discountEndTime),
 * group (groupPrice; groupToken and groupStatus none/doing/success/fail once joined), groupBuy
 * (courseAssemble) or tag (courseTags). payType fullAmount, else payPrice is a deposit of
 * totalPrice. Prices are text.
 */
public class CourseDetail {
    private int courseId;
    private String name;
    /**
     * A single text. The structured list of teachers is in teachers.
     */
    private String teacher;
    /**
     * Kept as text; it is not parsed here.
     */
    private String classTime;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int sellCount;
    private String describe;
    private String notice;
    private String friendlyTips;
    /**
     * When payType is not fullAmount this is the deposit. For example, with totalPrice "1200", a
     * payPrice of "200" is the deposit, leaving 1000 of the total.
     */
    private String payPrice;
    /**
     * Text, so parse it before any arithmetic or comparison with payPrice.
     */
    private String totalPrice;
    /**
     * Compared as text, so fullAmount must match exactly, including case.
     */
    private String payType;
    private String buyStatus;
    private String sellStatus;
    private String buyType;
    private boolean isDiscount;
    private String discount;
    /**
     * Kept as text and not compared with the clock here, so an end time already past still comes
     * back unchanged.
     */
    private String discountEndTime;
    private boolean groupBook;
    private String groupPrice;
    private String groupToken;
    private String groupStatus;
    private boolean assemble;
    /**
     * Null when never set, so test it before reading its status. It matters when buyType is
     * groupBuy.
     */
    private CourseAssemble courseAssemble;
    private boolean card;
    private boolean competeSt;
    private String competeStWarn;
    private boolean removeCourse;
    /**
     * Used when buyType is tag. It is null when never set, so test it before iterating.
     */
    private List<CourseTag> courseTags;
    /**
     * Full teacher entries, besides the single teacher text.
     */
    private List<TeachersBean> teachers;
    private List<RecommendListBean> recommendList;
    private List<CoursePackagesBean> coursePackages;
    /**
     * Free samples. The type of each item decides how its relateInfo is read.
     */
    private List<AuditionsBean> auditions;
    /**
     * The schedule in two levels: named parts, each holding its own lessons.
     */
    private List<ScheduleWrappersBean> scheduleWrappers;

    /**
     * The accessors are one-line pass-throughs with no checks and no copies. A list getter returns
     * the stored list itself, so changes made to it show up in this bean.
     */
    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTeacher() { return teacher; }
    public void setTeacher(String teacher) { this.teacher = teacher; }
    public String getClassTime() { return classTime; }
    public void setClassTime(String classTime) { this.classTime = classTime; }
    public int getSellCount() { return sellCount; }
    public void setSellCount(int sellCount) { this.sellCount = sellCount; }
    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
    public String getNotice() { return notice; }
    public void setNotice(String notice) { this.notice = notice; }
    public String getFriendlyTips() { return friendlyTips; }
    public void setFriendlyTips(String friendlyTips) { this.friendlyTips = friendlyTips; }
    public String getPayPrice() { return payPrice; }
    public void setPayPrice(String payPrice) { this.payPrice = payPrice; }
    public String getTotalPrice() { return totalPrice; }
    public void setTotalPrice(String totalPrice) { this.totalPrice = totalPrice; }
    public String getPayType() { return payType; }
    public void setPayType(String payType) { this.payType = payType; }
    public String getBuyStatus() { return buyStatus; }
    public void setBuyStatus(String buyStatus) { this.buyStatus = buyStatus; }
    public String getSellStatus() { return sellStatus; }
    public void setSellStatus(String sellStatus) { this.sellStatus = sellStatus; }
    public String getBuyType() { return buyType; }
    public void setBuyType(String buyType) { this.buyType = buyType; }
    /**
     * The field is isDiscount, so the boolean getter takes the "is" prefix on top of it. Under
     * JavaBeans naming, isIsDiscount and setIsDiscount keep the property name isDiscount.
     */
    public boolean isIsDiscount() { return isDiscount; }
    public void setIsDiscount(boolean isDiscount) { this.isDiscount = isDiscount; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
    public String getDiscountEndTime() { return discountEndTime; }
    public void setDiscountEndTime(String discountEndTime) { this.discountEndTime = discountEndTime; }
    public boolean isGroupBook() { return groupBook; }
    public void setGroupBook(boolean groupBook) { this.groupBook = groupBook; }
    public String getGroupPrice() { return groupPrice; }
    public void setGroupPrice(String groupPrice) { this.groupPrice = groupPrice; }
    public String getGroupToken() { return groupToken; }
    public void setGroupToken(String groupToken) { this.groupToken = groupToken; }
    public String getGroupStatus() { return groupStatus; }
    public void setGroupStatus(String groupStatus) { this.groupStatus = groupStatus; }
    public boolean isAssemble() { return assemble; }
    public void setAssemble(boolean assemble) { this.assemble = assemble; }
    public CourseAssemble getCourseAssemble() { return courseAssemble; }
    public void setCourseAssemble(CourseAssemble courseAssemble) { this.courseAssemble = courseAssemble; }
    public boolean isCard() { return card; }
    public void setCard(boolean card) { this.card = card; }
    public boolean isCompeteSt() { return competeSt; }
    public void setCompeteSt(boolean competeSt) { this.competeSt = competeSt; }
    public String getCompeteStWarn() { return competeStWarn; }
    public void setCompeteStWarn(String competeStWarn) { this.competeStWarn = competeStWarn; }
    public boolean isRemoveCourse() { return removeCourse; }
    public void setRemoveCourse(boolean removeCourse) { this.removeCourse = removeCourse; }
    public List<CourseTag> getCourseTags() { return courseTags; }
    public void setCourseTags(List<CourseTag> courseTags) { this.courseTags = courseTags; }
    public List<TeachersBean> getTeachers() { return teachers; }
    public void setTeachers(List<TeachersBean> teachers) { this.teachers = teachers; }
    public List<RecommendListBean> getRecommendList() { return recommendList; }
    public void setRecommendList(List<RecommendListBean> recommendList) { this.recommendList = recommendList; }
    public List<CoursePackagesBean> getCoursePackages() { return coursePackages; }
    public void setCoursePackages(List<CoursePackagesBean> coursePackages) { this.coursePackages = coursePackages; }
    public List<AuditionsBean> getAuditions() { return auditions; }
    public void setAuditions(List<AuditionsBean> auditions) { this.auditions = auditions; }
    public List<ScheduleWrappersBean> getScheduleWrappers() { return scheduleWrappers; }
    public void setScheduleWrappers(List<ScheduleWrappersBean> scheduleWrappers) { this.scheduleWrappers = scheduleWrappers; }

    /** Group-buy (分班) state: status 1 running, 2 succeeded, 3 failed; its price and notice. */
    public static class CourseAssemble {
        /**
         * An int code with meaning only for 1, 2 and 3. It reads 0 when never set, which is none
         * of the three.
         */
        private int status;
        /**
         * Text, like the other prices.
         */
        private String price;
        private String notice;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getNotice() { return notice; }
        public void setNotice(String notice) { this.notice = notice; }
    }

    /** A priced course type the buyer picks when buyType is tag. */
    public static class CourseTag {
        /**
         * Identifies the tag the buyer picks; name and price are what the buyer sees.
         */
        private int tagId;
        private String name;
        private String price;

        public int getTagId() { return tagId; }
        public void setTagId(int tagId) { this.tagId = tagId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
    }

    /** A teacher, described in HTML. */
    public static class TeachersBean {
        private String name;
        private String describe;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getDescribe() { return describe; }
        public void setDescribe(String describe) { this.describe = describe; }
    }

    /** A recommended course. */
    public static class RecommendListBean {
        /**
         * The same kind of id as the course's own courseId.
         */
        private int courseId;
        private String name;
        private String classTime;
        /**
         * Location of the course image, as text.
         */
        private String headImageUri;

        public int getCourseId() { return courseId; }
        public void setCourseId(int courseId) { this.courseId = courseId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getClassTime() { return classTime; }
        public void setClassTime(String classTime) { this.classTime = classTime; }
        public String getHeadImageUri() { return headImageUri; }
        public void setHeadImageUri(String headImageUri) { this.headImageUri = headImageUri; }
    }

    public static class CoursePackagesBean {
    }

    /** A free sample: type 1 a playback room (relateInfo is its id), 2 a video at relateInfo. */
    public static class AuditionsBean {
        private String name;
        /**
         * 1 or 2, as described above. A primitive, so it reads 0 when never set, which matches
         * neither.
         */
        private int type;
        /**
         * Kept as text for both kinds, so a room id given as a number arrives as a string.
         */
        private String relateInfo;
        private String baijiayunToken;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getRelateInfo() { return relateInfo; }
        public void setRelateInfo(String relateInfo) { this.relateInfo = relateInfo; }
        public String getBaijiayunToken() { return baijiayunToken; }
        public void setBaijiayunToken(String baijiayunToken) { this.baijiayunToken = baijiayunToken; }
    }

    public static class SchedulesBean {
    }

    /** A titled part of the schedule and its lessons. */
    public static class ScheduleWrappersBean {
        private String name;
        private int type;
        private List<SchedulesBeanX> schedules;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public List<SchedulesBeanX> getSchedules() { return schedules; }
        public void setSchedules(List<SchedulesBeanX> schedules) { this.schedules = schedules; }

        /**
         * One lesson of a schedule part: its name, teacher and time, all as text.
         */
        public static class SchedulesBeanX {
            private String name;
            private String teacher;
            private String classTime;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getTeacher() { return teacher; }
            public void setTeacher(String teacher) { this.teacher = teacher; }
            public String getClassTime() { return classTime; }
            public void setClassTime(String classTime) { this.classTime = classTime; }
        }
    }
}
