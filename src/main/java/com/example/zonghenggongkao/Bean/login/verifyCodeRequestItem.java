/*
 * Holds the mobile string write-only; it stays null until setMobile runs.
 */
package com.example.zonghenggongkao.Bean.login;

/**
 * The number a verification code is asked for.
 */
public class verifyCodeRequestItem {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
