/*
 * Write-only holder of four strings, filled by setters and read by no method here. Every field
 * stays null until its own setter runs, and no value is checked or trimmed.
 */
package com.example.zonghenggongkao.Bean.login;

/**
 * Password login data: number, password, app version and app type.
 */
public class loginRequestItem {
    private String mobile;
    private String password;
    private String version;
    private String appType;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
