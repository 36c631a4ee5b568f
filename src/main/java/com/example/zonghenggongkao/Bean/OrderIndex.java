/*
 * Describes one order: course, payment status, price and refund data, contract state, group-buy
 * state, delivery contact and express tracking, plus a list of waybills. OrderIndex and its inner
 * OrderIndexWayBill are plain mutable beans with no logic of their own; values arrive through the
 * setters and leave through the getters. Both implement Serializable, so an order can pass through
 * Java serialization together with its waybills.
 */
package com.example.zonghenggongkao.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable matters here also because every OrderIndexWayBill, being an inner class, carries a
 * hidden reference to its OrderIndex that serialization writes as well.
 */
public class OrderIndex implements Serializable {

    /**
     * Primitive boolean and int fields default to false and 0 when never set, so an absent value
     * cannot be told apart from a real false or 0.
     */
    private boolean adminAdd;
    private int contractId;
    /**
     * Status is an int code here, while payStatusEnum and groupOrderStatus are strings; the
     * meaning of each value is not defined in this class.
     */
    private int contractStatus;
    private int courseId;
    private String courseName;
    /**
     * The order carries its own delivery name, mobile and express fields besides the per-waybill
     * ones in wayBills; nothing here keeps the two levels consistent.
     */
    private boolean delivery;
    private String deliveryMobile;
    private String deliveryName;
    private String expressCompany;
    private String expressDetail;
    private String expressNumber;
    /**
     * Group-buy data: group marks the order as part of one, while groupOrderStatus and groupToken
     * hold its state and token as received.
     */
    private boolean group;
    private String groupOrderStatus;
    private String groupToken;
    private int orderId;
    private String orderTime;
    /**
     * Kept as a String even though named as an enum, so checks against it must be string
     * comparisons with the exact values supplied.
     */
    private String payStatusEnum;
    private String pdfUri;
    /**
     * Money amounts such as price and refundAmount are strings, so a caller must parse them before
     * doing arithmetic and decide how to handle null or malformed text.
     */
    private String price;
    private String qq;
    private String qqGroup;
    /**
     * qq, qqGroup and qqGroupAndroid are separate string fields; which one a screen reads is
     * decided by the calling code.
     */
    private String qqGroupAndroid;
    private String refundAmount;
    private int refundInformationId;
    private String remark;
    private String serialNumber;
    private String wechat;
    /**
     * May be null when never set, so readers of getWayBills should check before iterating.
     */
    private List<OrderIndexWayBill> wayBills;

    public int getContractId() {
        return contractId;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDeliveryMobile() {
        return deliveryMobile;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressDetail() {
        return expressDetail;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getGroupOrderStatus() {
        return groupOrderStatus;
    }

    public String getGroupToken() {
        return groupToken;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPayStatusEnum() {
        return payStatusEnum;
    }

    public String getPdfUri() {
        return pdfUri;
    }

    public String getPrice() {
        return price;
    }

    public String getQq() {
        return qq;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public String getQqGroupAndroid() {
        return qqGroupAndroid;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public int getRefundInformationId() {
        return refundInformationId;
    }

    public String getRemark() {
        return remark;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public List<OrderIndexWayBill> getWayBills() {
        return wayBills;
    }

    public String getWechat() {
        return wechat;
    }

    public boolean isAdminAdd() {
        return adminAdd;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public boolean isGroup() {
        return group;
    }

    public void setAdminAdd(boolean adminAdd) {
        this.adminAdd = adminAdd;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public void setDeliveryMobile(String deliveryMobile) {
        this.deliveryMobile = deliveryMobile;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressDetail(String expressDetail) {
        this.expressDetail = expressDetail;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setGroupOrderStatus(String groupOrderStatus) {
        this.groupOrderStatus = groupOrderStatus;
    }

    public void setGroupToken(String groupToken) {
        this.groupToken = groupToken;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayStatusEnum(String payStatusEnum) {
        this.payStatusEnum = payStatusEnum;
    }

    public void setPdfUri(String pdfUri) {
        this.pdfUri = pdfUri;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    public void setQqGroupAndroid(String qqGroupAndroid) {
        this.qqGroupAndroid = qqGroupAndroid;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundInformationId(int refundInformationId) {
        this.refundInformationId = refundInformationId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setWayBills(List<OrderIndexWayBill> wayBills) {
        this.wayBills = wayBills;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /**
     * Non-static inner class: an instance can only be created through an existing OrderIndex, for
     * example outer.new OrderIndexWayBill(), and it keeps a reference to that outer object.
     */
    public class OrderIndexWayBill implements Serializable{
        /**
         * Fields use wrapper types, so an unset value reads as null rather than 0 or false, and
         * unboxing a null getter result into int or boolean throws NullPointerException.
         */
        private Integer bookPackageId;
        private String bookPackageName;
        /**
         * createTime is a string, so ordering waybills by time needs parsing by the caller.
         */
        private String createTime;
        private String deliveryDetail;
        private String deliveryMobile;
        private String deliveryName;
        private String deliveryQq;
        private Boolean enable;
        private String expressCompany;
        private String expressNumber;
        /**
         * Holds the id of the order this waybill belongs to; nothing here checks it against the
         * enclosing OrderIndex's orderId.
         */
        private Integer orderId;
        private Integer wayBillId;

        public Integer getBookPackageId() {
            return bookPackageId;
        }

        public String getBookPackageName() {
            return bookPackageName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeliveryDetail() {
            return deliveryDetail;
        }

        public String getDeliveryMobile() {
            return deliveryMobile;
        }

        public String getDeliveryName() {
            return deliveryName;
        }

        public String getDeliveryQq() {
            return deliveryQq;
        }

        public Boolean getEnable() {
            return enable;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public String getExpressNumber() {
            return expressNumber;
        }

        public Integer getOrderId() {
            return orderId;
        }

        public Integer getWayBillId() {
            return wayBillId;
        }

        public void setBookPackageId(Integer bookPackageId) {
            this.bookPackageId = bookPackageId;
        }

        public void setBookPackageName(String bookPackageName) {
            this.bookPackageName = bookPackageName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeliveryDetail(String deliveryDetail) {
            this.deliveryDetail = deliveryDetail;
        }

        public void setDeliveryMobile(String deliveryMobile) {
            this.deliveryMobile = deliveryMobile;
        }

        public void setDeliveryName(String deliveryName) {
            this.deliveryName = deliveryName;
        }

        public void setDeliveryQq(String deliveryQq) {
            this.deliveryQq = deliveryQq;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public void setExpressNumber(String expressNumber) {
            this.expressNumber = expressNumber;
        }

        public void setOrderId(Integer orderId) {
            this.orderId = orderId;
        }

        public void setWayBillId(Integer wayBillId) {
            this.wayBillId = wayBillId;
        }
    }
}
