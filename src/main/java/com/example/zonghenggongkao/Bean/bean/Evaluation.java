/*
 * Records one course's appraisal: the course id, one EvaluationDetail for the course itself, and a
 * list of EvaluationDetail with one per teacher. A course rating and a teacher rating share one
 * type and differ only in whether teacherId and teacherName are filled. Stars are boxed Integers
 * so that null can mark a star not given. An int would default to 0 and could not tell that apart
 * from a zero score.
 */
package com.example.zonghenggongkao.Bean.bean;

import java.util.List;

/**
 * A course's appraisal: the rating of the course itself and one rating per teacher. A star left
 * null has not been given yet.
 */
public class Evaluation {
    private int courseId;
    private EvaluationDetail courseEvaluation;
    /**
     * Returned as stored, not copied; teachers come in whatever order the list was set in.
     */
    private List<EvaluationDetail> teacherEvaluations;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public EvaluationDetail getCourseEvaluation() {
        return courseEvaluation;
    }

    public void setCourseEvaluation(EvaluationDetail courseEvaluation) {
        this.courseEvaluation = courseEvaluation;
    }

    public List<EvaluationDetail> getTeacherEvaluations() {
        return teacherEvaluations;
    }

    public void setTeacherEvaluations(List<EvaluationDetail> teacherEvaluations) {
        this.teacherEvaluations = teacherEvaluations;
    }

    /**
     * One rating: four stars and a remark; teacherId and teacherName are set on a teacher's rating.
     */
    public static class EvaluationDetail {
        /**
         * Boxed so it can stay null on the course's own rating; unboxing it into an int there
         * throws NullPointerException.
         */
        private Integer teacherId;
        private String teacherName;
        private String content;
        /**
         * Each star getter may return null, so comparing or adding stars needs a null check first,
         * since auto-unboxing a null Integer throws.
         */
        private Integer attitudeStar;
        private Integer homeworkStar;
        private Integer contentStar;
        private Integer onTimeStar;

        public Integer getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(Integer teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Integer getAttitudeStar() {
            return attitudeStar;
        }

        public void setAttitudeStar(Integer attitudeStar) {
            this.attitudeStar = attitudeStar;
        }

        public Integer getHomeworkStar() {
            return homeworkStar;
        }

        public void setHomeworkStar(Integer homeworkStar) {
            this.homeworkStar = homeworkStar;
        }

        public Integer getContentStar() {
            return contentStar;
        }

        public void setContentStar(Integer contentStar) {
            this.contentStar = contentStar;
        }

        public Integer getOnTimeStar() {
            return onTimeStar;
        }

        public void setOnTimeStar(Integer onTimeStar) {
            this.onTimeStar = onTimeStar;
        }
    }
}
