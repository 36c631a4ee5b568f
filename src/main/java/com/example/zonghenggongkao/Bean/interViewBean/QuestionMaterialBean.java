/*
 * Holds one mutable string, the passage in describe, with a plain getter and setter and no checks.
 */
package com.example.zonghenggongkao.Bean.interViewBean;

/**
 * The passage of a material entry, as HTML.
 */
public class QuestionMaterialBean {
    private String describe;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
