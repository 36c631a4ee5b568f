/*
 * Keeps three independent flags, one per question type, each read and written on its own. All
 * start false, so a type that is never set reads as not offered.
 */
package com.example.zonghenggongkao.Bean;

/**
 * Which question types the question bank offers: 行测, 申论 and 面试.
 */
public class TopicMenuBean {
    private boolean xingCe;
    private boolean shenLun;
    private boolean mianShi;

    public boolean isXingCe() {
        return xingCe;
    }

    public void setXingCe(boolean xingCe) {
        this.xingCe = xingCe;
    }

    public boolean isShenLun() {
        return shenLun;
    }

    public void setShenLun(boolean shenLun) {
        this.shenLun = shenLun;
    }

    public boolean isMianShi() {
        return mianShi;
    }

    public void setMianShi(boolean mianShi) {
        this.mianShi = mianShi;
    }
}
