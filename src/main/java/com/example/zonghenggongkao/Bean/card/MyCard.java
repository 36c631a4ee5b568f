/*
 * Carries the user's own check-in feed: one avatar address for the viewer and a nested page whose
 * entries each give an id, display name and time, text, an image and two counts. The classes only
 * store and return values. An unset int reads 0 and an unset string or list reads null, and the
 * page list is handed out by reference.
 */
package com.example.zonghenggongkao.Bean.card;

import java.util.List;

/**
 * The user's check-in feed: the user's avatar and one page of check-ins.
 */
public class MyCard {
    private String headImageUri;
    /**
     * Null until set, so a reader must check both this and its dataList before iterating.
     */
    private ItemListBean itemList;

    public String getHeadImageUri() {
        return headImageUri;
    }

    public void setHeadImageUri(String headImageUri) {
        this.headImageUri = headImageUri;
    }

    public ItemListBean getItemList() {
        return itemList;
    }

    public void setItemList(ItemListBean itemList) {
        this.itemList = itemList;
    }

    public static class ItemListBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /** One check-in; taskId is the check-in's id (taskUserId). */
        public static class DataListBean {
            /**
             * Pass this where a taskUserId is expected, as in SubmitCardBean or CurrentCardTask,
             * not where a cardTaskId is.
             */
            private int taskId;
            private String showName;
            /**
             * showTime is stored as display text and is never parsed, so comparing entries as
             * dates needs its own conversion.
             */
            private String showTime;
            private String content;
            /**
             * This is the entry's own image, separate from MyCard's top-level headImageUri.
             */
            private String headImageUri;
            /**
             * The counts are stored unchecked and read 0 when not set.
             */
            private int likeCount;
            private int commentCount;

            public int getTaskId() {
                return taskId;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }

            public String getShowName() {
                return showName;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }

            public String getShowTime() {
                return showTime;
            }

            public void setShowTime(String showTime) {
                this.showTime = showTime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getHeadImageUri() {
                return headImageUri;
            }

            public void setHeadImageUri(String headImageUri) {
                this.headImageUri = headImageUri;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }
        }
    }
}
