/*
 * Pairs one QuestionAnswer used as the question with a list of QuestionAnswer used as its answers;
 * both are null until set, and the list keeps the order given.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * One question of the question-and-answer area with all its answers.
 */
public class QuestionDetails {
    private QuestionAnswer question;
    private List<QuestionAnswer> answers;

    public QuestionAnswer getQuestion() {
        return question;
    }

    public void setQuestion(QuestionAnswer question) {
        this.question = question;
    }

    public List<QuestionAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<QuestionAnswer> answers) {
        this.answers = answers;
    }
}
