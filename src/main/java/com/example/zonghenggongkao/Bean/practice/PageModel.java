/*
 * Holds one page of practice records: totals for the whole result, plus the records that fall on
 * this page. The totals and the list are independent values, and nothing here ties the size of
 * dataList to totalCount or checks totalPageCount against them.
 */
package com.example.zonghenggongkao.Bean.practice;

import java.util.List;

/**
 * One page of the user's practice records.
 */
public class PageModel {
    /**
     * Counts records across all pages, not the size of dataList. For example, if pages held 10
     * records, 23 records would give totalCount 23, totalPageCount 3 and a last page of 3 items.
     */
    private int totalCount;
    /**
     * Number of pages in the whole result. A caller loading page after page can stop once it has
     * loaded this many.
     */
    private int totalPageCount;
    /**
     * Only the records of this page; it is null until set.
     */
    private List<RecordIndex> dataList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public List<RecordIndex> getDataList() {
        return dataList;
    }

    public void setDataList(List<RecordIndex> dataList) {
        this.dataList = dataList;
    }

    /**
     * A practice the user did: status "pause" can be continued, "finish" has a report. url is
     * the PDF of the questions once the server has made one.
     */
    public static class RecordIndex {
        private int practiceId;
        private String name;
        private String type;
        /**
         * Kept as text, so comparisons with "pause" or "finish" depend on exact spelling and case.
         */
        private String status;
        private String summary;
        /**
         * Kept as the text received; it is not parsed here.
         */
        private String submitTime;
        private String relateKnowledge;
        /**
         * There is no PDF before the server makes one, so test this before opening it.
         */
        private String url;

        public int getPracticeId() {
            return practiceId;
        }

        public void setPracticeId(int practiceId) {
            this.practiceId = practiceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public String getRelateKnowledge() {
            return relateKnowledge;
        }

        public void setRelateKnowledge(String relateKnowledge) {
            this.relateKnowledge = relateKnowledge;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
