/*
 * Holds a material entry: the text the questions are about, and those questions as raw fastjson
 * JSONObject items. Each item stays untyped so a reader can read its type first and then convert
 * it to the matching AbstractSimpleQuestion subclass.
 */
package com.example.zonghenggongkao.Bean.question;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A reading material with the questions asked about it, type "material". The questions stay as
 * JSON objects until their own type is read from them.
 */
public class MaterialQuestion extends AbstractQuestion {
    private QuestionMaterial questionMaterial;
    /**
     * Items are not checked or converted here, and the list is null until set.
     */
    private List<JSONObject> abstractSimpleQuestions;

    public QuestionMaterial getQuestionMaterial() {
        return questionMaterial;
    }

    public void setQuestionMaterial(QuestionMaterial questionMaterial) {
        this.questionMaterial = questionMaterial;
    }

    public List<JSONObject> getAbstractSimpleQuestions() {
        return abstractSimpleQuestions;
    }

    public void setAbstractSimpleQuestions(List<JSONObject> abstractSimpleQuestions) {
        this.abstractSimpleQuestions = abstractSimpleQuestions;
    }
}
