/*
 * Holds one check-in task as plain data: the task's two ids, its name and status text, the media
 * addresses and HTML body, and a nested page of check-ins posted by users. Nothing here is
 * computed or checked. Every getter returns exactly what was last set, so a field that was never
 * set reads 0, false or null, and a missing status, video address or list must not be taken for an
 * empty one. Lists are stored and returned by reference, so editing a returned list edits this
 * object's own page.
 */
package com.example.zonghenggongkao.Bean.card;

import java.util.List;

/**
 * One check-in task of a card as the user sees it. status: unStart, unCard, doing, finish,
 * replenish (may make up), replenishApply (may ask to make up) or replenishFinish. The task shows
 * a video when taskVideoUrl is set, else its cover image; cardContent is HTML. userCardItems is a
 * page of the check-ins users posted for the task.
 */
public class CurrentCardTask {
    /**
     * cardTaskId and taskUserId are separate ints, and both read 0 when unset, so a 0 cannot be
     * told apart from a missing id.
     */
    private int cardTaskId;
    private int taskUserId;
    private String name;
    /**
     * status is free text, and nothing here limits it to the listed values, so an unknown string
     * passes through unchanged.
     */
    private String status;
    private String headImageUri;
    /**
     * The class makes no choice between video and cover; it keeps both addresses side by side,
     * null or empty as received.
     */
    private String taskVideoUrl;
    private String cardContent;
    /**
     * Null until set, so a reader must check this before calling getDataList().
     */
    private UserCardItemsBean userCardItems;

    public int getCardTaskId() { return cardTaskId; }
    public void setCardTaskId(int cardTaskId) { this.cardTaskId = cardTaskId; }
    public int getTaskUserId() { return taskUserId; }
    public void setTaskUserId(int taskUserId) { this.taskUserId = taskUserId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getHeadImageUri() { return headImageUri; }
    public void setHeadImageUri(String headImageUri) { this.headImageUri = headImageUri; }
    public String getTaskVideoUrl() { return taskVideoUrl; }
    public void setTaskVideoUrl(String taskVideoUrl) { this.taskVideoUrl = taskVideoUrl; }
    public String getCardContent() { return cardContent; }
    public void setCardContent(String cardContent) { this.cardContent = cardContent; }
    public UserCardItemsBean getUserCardItems() { return userCardItems; }
    public void setUserCardItems(UserCardItemsBean userCardItems) { this.userCardItems = userCardItems; }

    /**
     * Wraps only the list: a null list means none was set, while an empty list is a page with no
     * check-ins.
     */
    public static class UserCardItemsBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() { return dataList; }
        public void setDataList(List<DataListBean> dataList) { this.dataList = dataList; }

        /** A user's check-in: text, images, likes and comments. */
        public static class DataListBean {
            /**
             * cardStepId is the id of this check-in, and it reads 0 when unset.
             */
            private int cardStepId;
            private String userName;
            private String userHeadImageUri;
            private String content;
            /**
             * submitTime is display text that is never parsed, so ordering entries by time needs a
             * conversion of its own.
             */
            private String submitTime;
            /**
             * cardDayCount, likeCount and commentCount are plain ints with no bounds kept here, so
             * any value is stored unchanged.
             */
            private int cardDayCount;
            private int likeCount;
            private int commentCount;
            /**
             * like defaults to false, and setting it does not change likeCount, which a caller
             * must adjust itself to keep the two in step.
             */
            private boolean like;
            private List<ImagesBean> images;

            public int getCardStepId() { return cardStepId; }
            public void setCardStepId(int cardStepId) { this.cardStepId = cardStepId; }
            public String getUserName() { return userName; }
            public void setUserName(String userName) { this.userName = userName; }
            public String getUserHeadImageUri() { return userHeadImageUri; }
            public void setUserHeadImageUri(String userHeadImageUri) { this.userHeadImageUri = userHeadImageUri; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getSubmitTime() { return submitTime; }
            public void setSubmitTime(String submitTime) { this.submitTime = submitTime; }
            public int getCardDayCount() { return cardDayCount; }
            public void setCardDayCount(int cardDayCount) { this.cardDayCount = cardDayCount; }
            public int getLikeCount() { return likeCount; }
            public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
            public int getCommentCount() { return commentCount; }
            public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
            public boolean isLike() { return like; }
            public void setLike(boolean like) { this.like = like; }
            public List<ImagesBean> getImages() { return images; }
            public void setImages(List<ImagesBean> images) { this.images = images; }

            /**
             * Keeps a single address per picture in original; no other size is held here.
             */
            public static class ImagesBean {
                private String original;

                public String getOriginal() { return original; }
                public void setOriginal(String original) { this.original = original; }
            }
        }
    }
}
