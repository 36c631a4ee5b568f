/*
 * Pairs one day's written lessons, each only a name, with one Evaluation holding a course id and a
 * status string; the two are set independently. This nested Evaluation is a different type from
 * the package's top-level Evaluation class, so code that uses both must write one by its full
 * name.
 */
package com.example.zonghenggongkao.Bean.bean;

import java.util.List;

/**
 * One day of a course: its written (offline) lessons, and the course's appraisal state (null when
 * the course can't be appraised), handed to the appraisal screen.
 */
public class CourseIndexResponse1v1 {
    private List<Lesson> writtenLesson;
    private Evaluation evaluation;

    public List<Lesson> getWrittenLesson() { return writtenLesson; }
    public void setWrittenLesson(List<Lesson> writtenLesson) { this.writtenLesson = writtenLesson; }
    public Evaluation getEvaluation() { return evaluation; }
    public void setEvaluation(Evaluation evaluation) { this.evaluation = evaluation; }

    public static class Lesson {
        private String name;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    public static class Evaluation {
        /**
         * An int, so it reads 0 when unset; status beside it is plain text.
         */
        private int courseId;
        private String status;

        public int getCourseId() { return courseId; }
        public void setCourseId(int courseId) { this.courseId = courseId; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
    }
}
