/*
 * Carries the two option lists of the filters, a course list and a knowledge-point list. Each
 * element pairs an int id with a display name, and both lists are null until set.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * The choices of the question-and-answer filters: the user's courses and the knowledge points.
 */
public class ComboBox {
    private List<CourseItem> courses;
    private List<KnowledgeItem> knowledgeList;

    public List<CourseItem> getCourses() {
        return courses;
    }

    public void setCourses(List<CourseItem> courses) {
        this.courses = courses;
    }

    public List<KnowledgeItem> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<KnowledgeItem> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    /**
     * Static nested, so instances need no enclosing ComboBox.
     */
    public static class CourseItem {
        private int courseId;
        private String name;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has the same id-and-name shape as CourseItem, but is a separate type so the compiler keeps
     * course ids and knowledge ids apart.
     */
    public static class KnowledgeItem {
        private int knowledgeId;
        private String name;

        public int getKnowledgeId() {
            return knowledgeId;
        }

        public void setKnowledgeId(int knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
