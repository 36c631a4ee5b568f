/*
 * Adds what a choice question needs on top of a stand-alone question: its options, the user's
 * answer and the right answer, a note, and practice statistics. Both the single-choice and the
 * multiple-choice kinds share this state, so answers in both use the same key-string form.
 */
package com.example.zonghenggongkao.Bean.question;

import java.util.List;

/**
 * A choice question. Answers are option keys; a multiple answer joins them with commas in option
 * order, such as "A,C", the same form as rightAnswer.
 */
public abstract class AbstractSingleMultipleQuestion extends AbstractSimpleQuestion {
    /**
     * Options in display order. That order also fixes the order of keys inside a multiple answer.
     */
    private List<QuestionOption> questionOptionModels;
    /**
     * Starts as an empty string, not null. A question left unanswered therefore has userAnswer "",
     * which never equals a non-empty rightAnswer and needs no null check.
     */
    private String userAnswer = "";
    /**
     * Uses the same comma-joined key form as userAnswer, so a plain string comparison tells right
     * from wrong. "A,C" matches "A,C" but not "C,A", which is why keys must be joined in option
     * order.
     */
    private String rightAnswer;
    private String note;
    private String practiceFallible;
    /**
     * How many times this user has done this question.
     */
    private int personPracticeCount;
    /**
     * How many of this user's attempts were wrong.
     */
    private int personInCorrectCount;
    /**
     * Total number of practices on this question.
     */
    private int practiceTotalCount;
    /**
     * A whole number from 0 to 100. For example, 37 right answers out of 50 reads as 74.
     */
    private int practiceCorrectRate;

    public List<QuestionOption> getQuestionOptionModels() {
        return questionOptionModels;
    }

    public void setQuestionOptionModels(List<QuestionOption> questionOptionModels) {
        this.questionOptionModels = questionOptionModels;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** The option most often chosen wrongly, as HTML. */
    public String getPracticeFallible() {
        return practiceFallible;
    }

    public void setPracticeFallible(String practiceFallible) {
        this.practiceFallible = practiceFallible;
    }

    public int getPersonPracticeCount() {
        return personPracticeCount;
    }

    public void setPersonPracticeCount(int personPracticeCount) {
        this.personPracticeCount = personPracticeCount;
    }

    public int getPersonInCorrectCount() {
        return personInCorrectCount;
    }

    public void setPersonInCorrectCount(int personInCorrectCount) {
        this.personInCorrectCount = personInCorrectCount;
    }

    public int getPracticeTotalCount() {
        return practiceTotalCount;
    }

    public void setPracticeTotalCount(int practiceTotalCount) {
        this.practiceTotalCount = practiceTotalCount;
    }

    /** Percentage of all answers to this question that were right. */
    public int getPracticeCorrectRate() {
        return practiceCorrectRate;
    }

    public void setPracticeCorrectRate(int practiceCorrectRate) {
        this.practiceCorrectRate = practiceCorrectRate;
    }
}
