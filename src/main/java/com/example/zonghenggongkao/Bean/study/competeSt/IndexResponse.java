/*
 * Groups study-competition data under one outer class that holds no fields of its own.
 */
package com.example.zonghenggongkao.Bean.study.competeSt;

/**
 * Study-competition data; LessonItem is a lesson and whether its deposit was refunded.
 */
public class IndexResponse {

    /**
     * Static, so a LessonItem is made without an IndexResponse instance; refund is false until
     * set.
     */
    public static class LessonItem {
        private String name;
        private boolean refund;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public boolean isRefund() { return refund; }
        public void setRefund(boolean refund) { this.refund = refund; }
    }
}
