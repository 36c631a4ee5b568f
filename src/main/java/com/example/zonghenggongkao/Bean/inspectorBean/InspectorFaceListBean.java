/*
 * Holds the interview-course view for one task type: a flag and a list of days, each with its
 * tasks. A reader walks the days in list order, then each day's supervisorFaces, and branches on
 * type: 2 opens the task's interview questions, and any other type just shows require. Values are
 * only stored and returned. Unset ints read 0, so an unset status reads as open and an unset type
 * as a notice.
 */
package com.example.zonghenggongkao.Bean.inspectorBean;

import java.util.List;

/**
 * The tasks of an interview course for one task type, grouped by day. questionAnswer tells
 * whether the user may ask the teachers questions.
 */
public class InspectorFaceListBean {
    private boolean questionAnswer;
    /**
     * Null until set; an empty list means no tasks rather than no data.
     */
    private List<SupervisorFaceIndexListBean> supervisorFaceIndexList;

    public boolean isQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(boolean questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public List<SupervisorFaceIndexListBean> getSupervisorFaceIndexList() {
        return supervisorFaceIndexList;
    }

    public void setSupervisorFaceIndexList(List<SupervisorFaceIndexListBean> supervisorFaceIndexList) {
        this.supervisorFaceIndexList = supervisorFaceIndexList;
    }

    /** The tasks of one day. */
    public static class SupervisorFaceIndexListBean {
        /**
         * date is display text, and the days keep the list's order.
         */
        private String date;
        private List<SupervisorFacesBean> supervisorFaces;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<SupervisorFacesBean> getSupervisorFaces() {
            return supervisorFaces;
        }

        public void setSupervisorFaces(List<SupervisorFacesBean> supervisorFaces) {
            this.supervisorFaces = supervisorFaces;
        }
    }

    /**
     * One task: type 2 is a list of interview questions to answer by recording, any other type a
     * notice whose text is require. status 0 open, 1 done.
     */
    public static class SupervisorFacesBean {
        /**
         * superId identifies the task and reads 0 when unset.
         */
        private int superId;
        private String name;
        /**
         * require is free text kept as given and may be null.
         */
        private String require;
        /**
         * Only 2 has a meaning of its own, so every other value, including an unset 0, is read as
         * a notice.
         */
        private int type;
        /**
         * An unset status reads 0, which is the same as open.
         */
        private int status;

        public int getSuperId() {
            return superId;
        }

        public void setSuperId(int superId) {
            this.superId = superId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRequire() {
            return require;
        }

        public void setRequire(String require) {
            this.require = require;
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
    }
}
