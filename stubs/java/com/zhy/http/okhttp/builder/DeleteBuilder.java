/*
 * Stand-in for okhttputils' DELETE builder (com.zhy.http.okhttp, not served): a DELETE with the
 * given body.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;
import okhttp3.RequestBody;

public class DeleteBuilder extends OkHttpRequestBuilder<DeleteBuilder> {
    private RequestBody requestBody;

    public DeleteBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).delete(requestBody).build(), id);
    }
}
