/*
 * Wraps a single changeNickNameRequestItem in a field with the same name as the class, exposed
 * through one getter and one setter.
 */
package com.example.zonghenggongkao.Bean;

public class changeNickNameRequest {
    private changeNickNameRequestItem changeNickNameRequest;

    public changeNickNameRequestItem getChangeNickNameRequest() {
        return changeNickNameRequest;
    }


    public void setChangeNickNameRequest(changeNickNameRequestItem changeNickNameRequest) {
        this.changeNickNameRequest = changeNickNameRequest;
    }



}
