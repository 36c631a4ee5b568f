/*
 * Reply wrapper pairing a Common object with a group token string through one-line accessors;
 * common is null until set, so check it before reading the serial number.
 */
package com.example.zonghenggongkao.Bean;

/**
 * Reply to an order submit: common.message is the order's serial number on success, and
 * groupToken names the group a group-buy order joined ("" otherwise).
 */
public class SubmitBean {
    private Common common;
    private String groupToken;

    public Common getCommon() { return common; }
    public void setCommon(Common common) { this.common = common; }
    public String getGroupToken() { return groupToken; }
    public void setGroupToken(String groupToken) { this.groupToken = groupToken; }
}
