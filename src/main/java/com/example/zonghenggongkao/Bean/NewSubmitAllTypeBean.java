package com.example.zonghenggongkao.Bean;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.question.QuestionOption;

import java.util.List;

/**
 * One page of the answer sheet: a question of any type with the user's answer so far.
 * parentindex is the index of the material a question belongs to, or -1 for a question on its own.
 */
public class NewSubmitAllTypeBean {
    private String type;
    private int questionId;
    private int relateId;
    private String userAnswer = "";
    private String rightAnswer;
    private List<QuestionOption> questionOptionModels;
    private int parentindex = -1;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getRelateId() {
        return relateId;
    }

    public void setRelateId(int relateId) {
        this.relateId = relateId;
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

    public List<QuestionOption> getQuestionOptionModels() {
        return questionOptionModels;
    }

    public void setQuestionOptionModels(List<QuestionOption> questionOptionModels) {
        this.questionOptionModels = questionOptionModels;
    }

    public int getParentindex() {
        return parentindex;
    }

    public void setParentindex(int parentindex) {
        this.parentindex = parentindex;
    }

    /** The bean as JSON, which the answer sheet parses again. */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
