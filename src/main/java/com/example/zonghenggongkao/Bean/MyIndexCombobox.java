/*
 * Three independent choice lists for the course screens, each a list of small item classes with
 * one-line accessors. The lists share no state, and any of them may be null until set.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * Choices for the course screens: the user's courses, the years they have lessons in (yearId is
 * the year itself), and the study task kinds.
 */
public class MyIndexCombobox {
    private List<CourseItem> courses;
    private List<YearItem> years;
    private List<StudyTask> studyTasks;

    public List<CourseItem> getCourses() { return courses; }
    public void setCourses(List<CourseItem> courses) { this.courses = courses; }
    public List<YearItem> getYears() { return years; }
    public void setYears(List<YearItem> years) { this.years = years; }
    public List<StudyTask> getStudyTasks() { return studyTasks; }
    public void setStudyTasks(List<StudyTask> studyTasks) { this.studyTasks = studyTasks; }

    public static class CourseItem {
        private int courseId;
        private String name;
        /**
         * Course type is a string, unlike the int id beside it.
         */
        private String type;

        public int getCourseId() { return courseId; }
        public void setCourseId(int courseId) { this.courseId = courseId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
    }

    public static class YearItem {
        /**
         * yearId and name describe the same year, one as an int and one as text, so a picked item
         * can be sent by its number and shown by its name.
         */
        private int yearId;
        private String name;

        public int getYearId() { return yearId; }
        public void setYearId(int yearId) { this.yearId = yearId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    public static class StudyTask {
        /**
         * A task kind is only display text; with no id field, a selection can refer to it only by
         * its text or list position.
         */
        private String text;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }
}
