/*
 * Flat request body of five text fields and one int id, with plain accessors and no checks, so
 * contact details go out exactly as set.
 */
package com.example.zonghenggongkao.Bean;

/**
 * Refund application sent as JSON: who asks, how to reach them, why, and for which refund record.
 */
public class RefundBillBean {
    private String name;
    private String mobile;
    private String wechat;
    private String reason;
    /**
     * Amount kept as text, so it is sent exactly as entered and nothing here parses or rounds it.
     */
    private String refundMoney;
    /**
     * Links the application to a refund record; 0 when not set.
     */
    private int refundInformationId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public int getRefundInformationId() {
        return refundInformationId;
    }

    public void setRefundInformationId(int refundInformationId) {
        this.refundInformationId = refundInformationId;
    }
}
