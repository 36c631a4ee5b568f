/*
 * Holds one interview paper as received: an ordered list of entries and the id of the question the
 * user was last on. The list is typed List<Object>, so its items arrive untyped, and a reader must
 * turn each one into AbstractQuestionsBean or MaterialQuestionBean before using it. The two nested
 * classes are the shapes those entries take. A material entry already holds its questions as typed
 * AbstractQuestionsBean items.
 */
package com.example.zonghenggongkao.Bean.interViewBean;

import java.util.List;

/**
 * An interview paper: its entries in order, each an interview question or a material with its
 * questions (told apart by "type"), and the id of the question the user was last on.
 */
public class InterViewQuestionBean {
    /**
     * Elements are plain Object, so nothing here checks their shape. The list is null until
     * setAbstractQuestions runs.
     */
    private List<Object> abstractQuestions;
    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    private int rememberId;

    public List<Object> getAbstractQuestions() {
        return abstractQuestions;
    }

    public void setAbstractQuestions(List<Object> abstractQuestions) {
        this.abstractQuestions = abstractQuestions;
    }

    public int getRememberId() {
        return rememberId;
    }

    public void setRememberId(int rememberId) {
        this.rememberId = rememberId;
    }

    /** One question: stem, recorded reading, analysis and example answer, as HTML. */
    public static class AbstractQuestionsBean {
        /**
         * The text that tells a question entry from a material entry in the outer list. It is kept
         * as text, so its spelling must match exactly.
         */
        private String type;
        /**
         * The id of this question.
         */
        private int questionSimpleId;
        private String stem;
        /**
         * Location of the recorded reading, as text. It stays null when never set, so test it
         * before playing anything.
         */
        private String audioUri;
        private String analysis;
        private String example;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getQuestionSimpleId() {
            return questionSimpleId;
        }

        public void setQuestionSimpleId(int questionSimpleId) {
            this.questionSimpleId = questionSimpleId;
        }

        public String getStem() {
            return stem;
        }

        public void setStem(String stem) {
            this.stem = stem;
        }

        public String getAudioUri() {
            return audioUri;
        }

        public void setAudioUri(String audioUri) {
            this.audioUri = audioUri;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public String getExample() {
            return example;
        }

        public void setExample(String example) {
            this.example = example;
        }
    }

    /** A material entry: its passage ("questionMaterial") and the questions on it. */
    public static class MaterialQuestionBean {
        private String questionMaterial;
        /**
         * Already typed as AbstractQuestionsBean, unlike the outer list of Object entries, so its
         * items need no conversion. It is null until set.
         */
        private List<AbstractQuestionsBean> abstractSimpleQuestions;

        public String getQuestionMaterial() {
            return questionMaterial;
        }

        public void setQuestionMaterial(String questionMaterial) {
            this.questionMaterial = questionMaterial;
        }

        public List<AbstractQuestionsBean> getAbstractSimpleQuestions() {
            return abstractSimpleQuestions;
        }

        public void setAbstractSimpleQuestions(List<AbstractQuestionsBean> abstractSimpleQuestions) {
            this.abstractSimpleQuestions = abstractSimpleQuestions;
        }
    }
}
