/*
 * Two-level holder of a report reply: the outer object wraps a single feedback object, which
 * carries the rate string and two lists of title-and-time entries. The rate is a string, so it is
 * shown as given and never worked out here from the list sizes. The two entry classes have the
 * same shape but stay separate types, so each list keeps its own element type.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * The supervised-study report of a course: the share of tasks done ("45%") and the tasks done and
 * not done.
 */
public class InspectorReportBean {
    /**
     * Null until set, so callers must check it before reaching the rate or the lists.
     */
    private SupervisorFeedbackBean supervisorFeedback;

    public SupervisorFeedbackBean getSupervisorFeedback() {
        return supervisorFeedback;
    }

    public void setSupervisorFeedback(SupervisorFeedbackBean supervisorFeedback) {
        this.supervisorFeedback = supervisorFeedback;
    }

    public static class SupervisorFeedbackBean {
        /**
         * Text with its percent sign, so reading it as a number needs that sign removed first.
         */
        private String accomplishRate;
        /**
         * Either list may be null or empty when no tasks fall on that side.
         */
        private List<AccomplishBean> accomplish;
        private List<UnAccomplishBean> unAccomplish;

        public String getAccomplishRate() {
            return accomplishRate;
        }

        public void setAccomplishRate(String accomplishRate) {
            this.accomplishRate = accomplishRate;
        }

        public List<AccomplishBean> getAccomplish() {
            return accomplish;
        }

        public void setAccomplish(List<AccomplishBean> accomplish) {
            this.accomplish = accomplish;
        }

        public List<UnAccomplishBean> getUnAccomplish() {
            return unAccomplish;
        }

        public void setUnAccomplish(List<UnAccomplishBean> unAccomplish) {
            this.unAccomplish = unAccomplish;
        }

        /** A task done: its title and when it was done. */
        public static class AccomplishBean {
            private String title;
            /**
             * A string, not a parsed date, so its format is whatever the reply gives.
             */
            private String time;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /** A task not done: its title and its deadline. */
        public static class UnAccomplishBean {
            private String title;
            private String time;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
