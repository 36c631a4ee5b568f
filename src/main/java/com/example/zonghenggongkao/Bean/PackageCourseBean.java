/*
 * Describes one course as shown in a course list: name, image link, start date, teacher, several
 * price variants for normal, group-buy and Apple-platform sales, and flags such as bought, hot,
 * discount and compete status. The class is a mutable bean with paired getters and setters and no
 * derived values. Every price is kept as a String apart from appleGroupPrice, which is an Object,
 * so callers decide how to parse and show each price.
 */
package com.example.zonghenggongkao.Bean;

public class PackageCourseBean {
    //课程名称
    private String name;
    //课程图片链接
    private String headImageUri;
    //开课日期
    private String date;

    //老师
    private String teacher;
    //是否是专题班
    private boolean groupBook;
    //专题班拼团价格
    private String groupPrice;
    //专题班课程价格
    private String price;
    //专题班课程原价
    private String totalPrice;
    //专题班课程折扣
    private String discount;
    //苹果平台课程类型
    private String appleType;
    //苹果平台课程拼团价格
    private Object appleGroupPrice;
    //苹果平台课程平时价格
    private String applePrice;
    //是否在拼团中
    private boolean assemble;
    /**
     * Price tied to the assemble flag, separate from groupPrice; which of the two a screen shows
     * is up to the caller.
     */
    private String assemblePrice;
    private int courseId;
    /**
     * type and payType are free strings; nothing here restricts their values.
     */
    private String type;
    //拼团过期时间
    private String discountEndTime;

    /**
     * bought, hot and sellStatus carry state as received; sellStatus is a free string whose values
     * this class does not define.
     */
    private boolean bought;
    private String payType;
    private boolean hot;
    private String sellStatus;


    /**
     * The boolean isDiscount and the String discount share the setter name setDiscount: the
     * boolean overload writes isDiscount, the String overload writes discount, so the argument
     * type picks the field.
     */
    private boolean isDiscount;

    private boolean competeSt;

    public boolean isCompeteSt() {
        return competeSt;
    }

    public void setCompeteSt(boolean competeSt) {
        this.competeSt = competeSt;
    }

    /**
     * discountEndTime is a String, so checking whether the group-buy period has passed needs
     * parsing by the caller.
     */
    public String getDiscountEndTime() {
        return discountEndTime;
    }

    public void setDiscountEndTime(String discountEndTime) {
        this.discountEndTime = discountEndTime;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public String getPayType() {
        return payType;
    }

    public boolean isHot() {
        return hot;
    }

    public String getSellStatus() {
        return sellStatus;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setSellStatus(String sellStatus) {
        this.sellStatus = sellStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getAssemblePrice() {
        return assemblePrice;
    }

    public void setAssemblePrice(String assemblePrice) {
        this.assemblePrice = assemblePrice;
    }

    public boolean isAssemble() {
        return assemble;
    }

    public void setAssemble(boolean assemble) {
        this.assemble = assemble;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImageUri() {
        return headImageUri;
    }

    public void setHeadImageUri(String headImageUri) {
        this.headImageUri = headImageUri;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getAppleType() {
        return appleType;
    }

    public void setAppleType(String appleType) {
        this.appleType = appleType;
    }

    /**
     * Typed as Object, so it returns whatever value was stored, possibly a number, a string or
     * null; callers must check its runtime type before casting.
     */
    public Object getAppleGroupPrice() {
        return appleGroupPrice;
    }

    public void setAppleGroupPrice(Object appleGroupPrice) {
        this.appleGroupPrice = appleGroupPrice;
    }

    public String getApplePrice() {
        return applePrice;
    }

    public void setApplePrice(String applePrice) {
        this.applePrice = applePrice;
    }

    public boolean isGroupBook() {
        return groupBook;
    }

    public void setGroupBook(boolean groupBook) {
        this.groupBook = groupBook;
    }
}
