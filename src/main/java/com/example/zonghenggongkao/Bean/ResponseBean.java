/*
 * Single-field reply; msg is null when the reply has none, so compare starting from the literal
 * "success".
 */
package com.example.zonghenggongkao.Bean;

/**
 * Reply carrying only a status word in msg ("success" when the call worked).
 */
public class ResponseBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
