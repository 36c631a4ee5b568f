/*
 * Plain mutable holder for one name and value pair of strings, both null until set.
 */
package com.example.zonghenggongkao.View.net;

public class NameValueBean {
    private String name;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String value;

    public void setName(String name) {
        this.name = name;
    }
}
