/*
 * Holds one page of search results: the match count over all pages and the questions on this page.
 * Unlike the practice records page, it carries no page count, so a caller works it out from
 * totalCount and its own page size. For example, 45 matches at 20 a page make 3 pages, the last
 * holding 5.
 */
package com.example.zonghenggongkao.Bean.study;

import java.util.List;

/**
 * One page of questions found by a practice search, with the count of all matches.
 */
public class PageModel {
    private int totalCount;
    /**
     * Only this page's questions; it is null until set.
     */
    private List<QuestionSearch> dataList;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<QuestionSearch> getDataList() { return dataList; }
    public void setDataList(List<QuestionSearch> dataList) { this.dataList = dataList; }

    /** A question: stem and options as HTML, its source, and its full and simple ids. */
    public static class QuestionSearch {
        private int questionId;
        /**
         * Each question carries two ids, questionId and questionSimpleId, and both are kept.
         */
        private int questionSimpleId;
        private String stem;
        /**
         * All the options as one HTML text, not as a list of QuestionOption.
         */
        private String optionDescribe;
        private String source;

        public int getQuestionId() { return questionId; }
        public void setQuestionId(int questionId) { this.questionId = questionId; }
        public int getQuestionSimpleId() { return questionSimpleId; }
        public void setQuestionSimpleId(int questionSimpleId) { this.questionSimpleId = questionSimpleId; }
        public String getStem() { return stem; }
        public void setStem(String stem) { this.stem = stem; }
        public String getOptionDescribe() { return optionDescribe; }
        public void setOptionDescribe(String optionDescribe) { this.optionDescribe = optionDescribe; }
        public String getSource() { return source; }
        public void setSource(String source) { this.source = source; }
    }
}
