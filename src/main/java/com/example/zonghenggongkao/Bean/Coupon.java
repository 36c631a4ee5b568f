/*
 * A plain holder of one coupon: id, name, description, amount text, status text, validity dates
 * and a local checked flag, each with a one-line getter and setter.
 */
package com.example.zonghenggongkao.Bean;

/**
 * A coupon as the backend sends it: amount is the discount in yuan as text, status is one of
 * "wait", "doing", "finish" or "expire". checked is the order screen's own selection and is not
 * part of the reply.
 */
public class Coupon {
    private int couponId;
    private String name;
    private String describe;
    /**
     * Kept as text, so any arithmetic needs parsing first, for example "20" to 20.
     */
    private String amount;
    private String status;
    /**
     * The start and end dates are plain strings; nothing here compares or parses them.
     */
    private String startDate;
    private String endDate;
    /**
     * False by default, so a newly built coupon starts unselected.
     */
    private boolean checked;

    public int getCouponId() { return couponId; }
    public void setCouponId(int couponId) { this.couponId = couponId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
