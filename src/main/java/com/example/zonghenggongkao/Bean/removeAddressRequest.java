/*
 * Wraps one removeAddressRequestItem in a field named like the class itself, giving a body with a
 * single nested object that holds the id.
 */
package com.example.zonghenggongkao.Bean;

/**
 * Body of the delete-address request.
 */
public class removeAddressRequest {
    private removeAddressRequestItem removeAddressRequest;

    public removeAddressRequestItem getRemoveAddressRequest() {
        return removeAddressRequest;
    }

    public void setRemoveAddressRequest(removeAddressRequestItem removeAddressRequest) {
        this.removeAddressRequest = removeAddressRequest;
    }
}
