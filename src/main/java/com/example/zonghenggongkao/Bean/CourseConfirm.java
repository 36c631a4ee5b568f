/*
 * Carries the data for confirming a course purchase: the course, its prices and discount state,
 * whether goods must be delivered, a delivery address and a list of coupons. Prices and the
 * discount end time are held as strings, so any arithmetic or date handling is left to the caller.
 * The address uses the nested Address type, not the package-level Address class.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

public class CourseConfirm {

    /**
     * Inside this class the simple name Address resolves to the nested static class below, which
     * keeps only five of the fields found in the package-level Address.
     */
    private Address address;
    private int courseId;
    private String courseName;
    private String discountEndTime;
    private String payPrice;
    private String payPriceNew;
    /**
     * The boolean isDiscount and the String discount share the setter name setDiscount. The
     * overload taking a boolean writes isDiscount and the one taking a String writes discount, so
     * the argument type decides which field changes.
     */
    private boolean isDiscount;
    private boolean needDelivery;
    private String discount;
    private List<Coupon> coupons;

    public Address getAddress() {
        return address;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountEndTime() {
        return discountEndTime;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getPayPriceNew() {
        return payPriceNew;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public boolean isNeedDelivery() {
        return needDelivery;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public void setDiscountEndTime(String discountEndTime) {
        this.discountEndTime = discountEndTime;
    }

    public void setNeedDelivery(boolean needDelivery) {
        this.needDelivery = needDelivery;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayPriceNew(String payPriceNew) {
        this.payPriceNew = payPriceNew;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Static nested class, so it can be created without a CourseConfirm instance; it holds only
     * the id, recipient name, phone, region names and detail line.
     */
    public static class Address {

        private int addressId;
        private String realName;
        private String linkPhone;
        private String areaNames;
        private String detail;

        public int getAddressId() {
            return addressId;
        }


        public String getAreaNames() {
            return areaNames;
        }



        public String getDetail() {
            return detail;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public String getRealName() {
            return realName;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }


        public void setAreaNames(String areaNames) {
            this.areaNames = areaNames;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setLinkPhone(String linkPhone) {
            this.linkPhone = linkPhone;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
