/*
 * Flat holder of a welfare's id, name and detail text, read and written through plain accessors
 * with no checks.
 */
package com.example.zonghenggongkao.Bean;

/**
 * A welfare the user has received, as listed under 我的福利.
 */
public class MyWelfare {
    private int welfareId;
    private String name;
    /**
     * Free text describing the welfare; null until set.
     */
    private String detail;

    public int getWelfareId() {
        return welfareId;
    }

    public void setWelfareId(int welfareId) {
        this.welfareId = welfareId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
