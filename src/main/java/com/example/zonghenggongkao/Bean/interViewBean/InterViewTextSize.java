/*
 * Immutable value holder: the size is fixed at construction and read back only through getInt.
 */
package com.example.zonghenggongkao.Bean.interViewBean;

/**
 * Event: the text size (sp) chosen for the interview question pages.
 */
public class InterViewTextSize {
    private final int size;

    public InterViewTextSize(int size) {
        this.size = size;
    }

    public int getInt() {
        return size;
    }
}
