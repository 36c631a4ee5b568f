/*
 * Holds the plan-course view for one task type as nested data: a flag, an optional plan document
 * and a list of days, each with that day's tasks. A reader walks data in list order, then each
 * day's userSupervisors, and branches on each task's type and status to decide what to show.
 * Nothing here checks or derives a value. Unset ints read 0, booleans false, and objects and lists
 * null, so an unset status reads the same as an open task.
 */
package com.example.zonghenggongkao.Bean.inspectorBean;

import java.util.List;

/**
 * The study plan of a plan course (category 9) for one task type: the plan document on top, and
 * the tasks grouped by day. questionAnswer tells whether the user may ask the teachers questions.
 */
public class InspectorBean {
    private boolean questionAnswer;
    /**
     * Null when no plan document was set, so check it before reading its fields.
     */
    private TopPlanBean topPlan;
    private List<DataBean> data;

    public boolean isQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(boolean questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public TopPlanBean getTopPlan() {
        return topPlan;
    }

    public void setTopPlan(TopPlanBean topPlan) {
        this.topPlan = topPlan;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** The plan document: its title and the address of its PDF. */
    public static class TopPlanBean {
        /**
         * Both strings are stored as given, so the reader must catch an empty address before
         * opening anything.
         */
        private String summary;
        private String relateInfo;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getRelateInfo() {
            return relateInfo;
        }

        public void setRelateInfo(String relateInfo) {
            this.relateInfo = relateInfo;
        }
    }

    /** The tasks of one day. */
    public static class DataBean {
        /**
         * date is display text, and the days keep the list's order because nothing here sorts
         * them.
         */
        private String date;
        private List<UserSupervisorsBean> userSupervisors;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<UserSupervisorsBean> getUserSupervisors() {
            return userSupervisors;
        }

        public void setUserSupervisors(List<UserSupervisorsBean> userSupervisors) {
            this.userSupervisors = userSupervisors;
        }
    }

    /**
     * One task of the user. type: 1 notice (content), 2 self-assessment score, 3 and 5 picture
     * answers, 4 feedback with practice, 6 subjective answer list, 7 objective question list,
     * 8 study materials. status 0 open, 1 done.
     */
    public static class UserSupervisorsBean {
        /**
         * Reads 0 when never set, so a 0 cannot be told apart from a missing id.
         */
        private int userSupervisorId;
        private String title;
        /**
         * A value outside the listed types gets no meaning here, and a reader must decide what to
         * do with it.
         */
        private int type;
        /**
         * An unset status reads 0, which is the same as open.
         */
        private int status;
        /**
         * read is kept apart from status, so a task can be read yet still open, or done yet
         * unread.
         */
        private boolean read;
        /**
         * Other types than the notice may leave content empty or null.
         */
        private String content;

        public int getUserSupervisorId() {
            return userSupervisorId;
        }

        public void setUserSupervisorId(int userSupervisorId) {
            this.userSupervisorId = userSupervisorId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
