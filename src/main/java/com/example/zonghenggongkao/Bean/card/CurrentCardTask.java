package com.example.zonghenggongkao.Bean.card;

import java.util.List;

/**
 * One task of a check-in activity as its theme page shows it: the theme (cover or video, HTML
 * content), the user's state for it, the user's own check-in if made, and a page of everyone's
 * check-ins.
 */
public class CurrentCardTask {
    private int cardTaskId;
    private String name;
    private String status;
    private String headImageUri;
    private String taskVideoUrl;
    private String cardContent;
    private Integer taskUserId;
    private UserCardItemsBean userCardItems;

    public int getCardTaskId() {
        return cardTaskId;
    }

    public void setCardTaskId(int cardTaskId) {
        this.cardTaskId = cardTaskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHeadImageUri() {
        return headImageUri;
    }

    public void setHeadImageUri(String headImageUri) {
        this.headImageUri = headImageUri;
    }

    public String getTaskVideoUrl() {
        return taskVideoUrl;
    }

    public void setTaskVideoUrl(String taskVideoUrl) {
        this.taskVideoUrl = taskVideoUrl;
    }

    public String getCardContent() {
        return cardContent;
    }

    public void setCardContent(String cardContent) {
        this.cardContent = cardContent;
    }

    public Integer getTaskUserId() {
        return taskUserId;
    }

    public void setTaskUserId(Integer taskUserId) {
        this.taskUserId = taskUserId;
    }

    public UserCardItemsBean getUserCardItems() {
        return userCardItems;
    }

    public void setUserCardItems(UserCardItemsBean userCardItems) {
        this.userCardItems = userCardItems;
    }

    /** A page of check-ins made for the task. */
    public static class UserCardItemsBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public static class DataListBean {
            private int cardStepId;
            private String userName;
            private String userHeadImageUri;
            private String content;
            private List<ImagesBean> images;
            private String submitTime;
            private int cardDayCount;
            private boolean like;
            private int likeCount;
            private int commentCount;

            public int getCardStepId() {
                return cardStepId;
            }

            public void setCardStepId(int cardStepId) {
                this.cardStepId = cardStepId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserHeadImageUri() {
                return userHeadImageUri;
            }

            public void setUserHeadImageUri(String userHeadImageUri) {
                this.userHeadImageUri = userHeadImageUri;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public String getSubmitTime() {
                return submitTime;
            }

            public void setSubmitTime(String submitTime) {
                this.submitTime = submitTime;
            }

            public int getCardDayCount() {
                return cardDayCount;
            }

            public void setCardDayCount(int cardDayCount) {
                this.cardDayCount = cardDayCount;
            }

            public boolean isLike() {
                return like;
            }

            public void setLike(boolean like) {
                this.like = like;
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

            public static class ImagesBean {
                private String original;

                public String getOriginal() {
                    return original;
                }

                public void setOriginal(String original) {
                    this.original = original;
                }
            }
        }
    }
}
