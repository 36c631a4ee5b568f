/*
 * Nests one loginRequestItem under a single field, which has a setter but no getter.
 */
package com.example.zonghenggongkao.Bean.login;

/**
 * Wrapper of the password login data.
 */
public class loginRequest {
    private loginRequestItem loginRequest;

    public void setLoginRequest(loginRequestItem loginRequest) {
        this.loginRequest = loginRequest;
    }
}
