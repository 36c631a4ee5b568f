/*
 * Holds one postal address record for a user, with region ids, contact details and default and
 * enabled flags. It is a mutable bean that other code fills through its setters and reads through
 * its getters, and it implements Serializable so instances can be written by Java serialization.
 */
package com.example.zonghenggongkao.Bean;

import java.io.Serializable;

public class Address implements Serializable {
    /**
     * Text names of the region, kept alongside provinceId, cityId and districtId; nothing here
     * keeps the names and the numeric ids in step.
     */
    private String areaNames;
    private int cityId;
    private String detail;
    private int districtId;
    private String linkPhone;
    private int provinceId;
    private String qqNumber;
    private String realName;
    /**
     * Unset int fields read as 0, so an address whose id was never assigned has addressId 0.
     */
    private int addressId;
    /**
     * The flag field is named isDefault but is exposed through isDefault() and
     * setDefault(boolean), so its bean property name is "default" rather than "isDefault".
     */
    private boolean isDefault;
    private boolean enable;
    private int userId;

    public int getAddressId() {

        return addressId;
    }

    public String getAreaNames() {
        return areaNames;
    }

    public int getCityId() {
        return cityId;
    }

    public String getDetail() {
        return detail;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public String getRealName() {
        return realName;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setAreaNames(String areaNames) {
        this.areaNames = areaNames;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
