/*
 * Holds the whole result of one finished practice. The top level carries the summary numbers, and
 * three lists carry the detail: ability changes per knowledge point (the nested PracticePowders),
 * answered questions grouped by knowledge point (Question, each with QuestionItem entries), and
 * recommended courses. All members are plain getters and setters.
 */
package com.example.zonghenggongkao.Bean.study.report;

import java.util.List;

/**
 * Result of a finished practice: the score, the user's ability per knowledge point before and
 * after, the answer of every question grouped by knowledge point, and courses to study next.
 */
public class PracticeReport {
    private String name;
    /**
     * correctCount and totalCount are stored separately; nothing checks that correctCount is at
     * most totalCount.
     */
    private int correctCount;
    private int totalCount;
    /**
     * A whole number of seconds, so 2 minutes 5 seconds is held as 125.
     */
    private int totalSecond;
    /**
     * One entry per knowledge point; each holds the before and after values for that point.
     */
    private List<PracticePowders> practicePowders;
    /**
     * Questions are grouped by knowledge point, so a practice touching three points gives three
     * entries, each with its own item list.
     */
    private List<Question> questions;
    private List<RecommendCourse> recommendCourses;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalSecond() {
        return totalSecond;
    }

    public void setTotalSecond(int totalSecond) {
        this.totalSecond = totalSecond;
    }

    public List<PracticePowders> getPracticePowders() {
        return practicePowders;
    }

    public void setPracticePowders(List<PracticePowders> practicePowders) {
        this.practicePowders = practicePowders;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public List<RecommendCourse> getRecommendCourses() {
        return recommendCourses;
    }

    public void setRecommendCourses(List<RecommendCourse> recommendCourses) {
        this.recommendCourses = recommendCourses;
    }

    /**
     * The user's ability on one knowledge point, 0 to 5, before and after this practice.
     */
    public static class PracticePowders {
        /**
         * Named for the knowledge point, like Question's knowledgeName.
         */
        private String name;
        /**
         * oldPowder and newPowder are plain ints; no clamp here keeps them to 0 to 5.
         */
        private int oldPowder;
        private int newPowder;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOldPowder() {
            return oldPowder;
        }

        public void setOldPowder(int oldPowder) {
            this.oldPowder = oldPowder;
        }

        public int getNewPowder() {
            return newPowder;
        }

        public void setNewPowder(int newPowder) {
            this.newPowder = newPowder;
        }
    }
}
