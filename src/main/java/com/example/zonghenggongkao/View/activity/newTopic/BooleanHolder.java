/*
 * Mutable boolean box whose value can be read and changed directly through the public field or
 * through the getter and setter.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

public class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
