/*
 * Nests one verifyCodeRequestItem under a single field, set through the class's only method, a
 * setter.
 */
package com.example.zonghenggongkao.Bean.login;

/**
 * Wrapper of the verification code request data.
 */
public class verifyCodeRequest {
    private verifyCodeRequestItem verifyCodeRequest;

    public void setVerifyCodeRequest(verifyCodeRequestItem verifyCodeRequest) {
        this.verifyCodeRequest = verifyCodeRequest;
    }
}
