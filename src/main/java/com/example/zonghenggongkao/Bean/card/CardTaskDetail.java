/*
 * Models one check-in as a flat set of author, text and counter fields plus nested parts for
 * images and a page of comments, with share texts and a background beside them. Images and
 * comments each wrap their data in a small nested class. ImagesBean holds a single original url,
 * and CardTaskDetailItemsBean holds a dataList of DataListBean rows. Each comment row has its own
 * like and likeCount pair, just like the check-in, and the two are kept apart only by the object
 * they sit on. Lists are returned as stored and are null until set.
 */
package com.example.zonghenggongkao.Bean.card;

import java.util.List;

/**
 * One check-in: its author, text, pictures, likes and comments (one page), and the texts and
 * background for sharing it.
 */
public class CardTaskDetail {
    private int taskUserId;
    private String userName;
    private String headImageUri;
    private String content;
    private List<ImagesBean> images;
    /**
     * like and likeCount are stored separately, and setting one never changes the other. So a
     * toggle has to update both, for example like set true with the count going from 4 to 5.
     */
    private boolean like;
    private int likeCount;
    /**
     * Counts all comments, while cardTaskDetailItems holds only one page. So this number can
     * exceed the rows in dataList, for example 25 against a page of 10.
     */
    private int commentCount;
    /**
     * A plain boolean, false when unset, the same as a check-in by someone else.
     */
    private boolean myself;
    private boolean share;
    /**
     * Two share texts, one per platform, set separately; either can be null.
     */
    private String wechatDescribe;
    private String microblogDescribe;
    private String backgroundImage;
    private CardTaskDetailItemsBean cardTaskDetailItems;

    public int getTaskUserId() {
        return taskUserId;
    }

    public void setTaskUserId(int taskUserId) {
        this.taskUserId = taskUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImageUri() {
        return headImageUri;
    }

    public void setHeadImageUri(String headImageUri) {
        this.headImageUri = headImageUri;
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

    public boolean isMyself() {
        return myself;
    }

    public void setMyself(boolean myself) {
        this.myself = myself;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getWechatDescribe() {
        return wechatDescribe;
    }

    public void setWechatDescribe(String wechatDescribe) {
        this.wechatDescribe = wechatDescribe;
    }

    public String getMicroblogDescribe() {
        return microblogDescribe;
    }

    public void setMicroblogDescribe(String microblogDescribe) {
        this.microblogDescribe = microblogDescribe;
    }

    /** The share card's background picture, Base64-encoded. */
    public String getBackgroundImage() {
        // Returned as the encoded string, so showing it as a picture means Base64-decoding it
        // first; a null value has nothing to decode.
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public CardTaskDetailItemsBean getCardTaskDetailItems() {
        return cardTaskDetailItems;
    }

    public void setCardTaskDetailItems(CardTaskDetailItemsBean cardTaskDetailItems) {
        this.cardTaskDetailItems = cardTaskDetailItems;
    }

    public static class ImagesBean {
        /**
         * The only field of an image row, so each picture is known by this url alone.
         */
        private String original;

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }
    }

    /** A page of the comments. */
    public static class CardTaskDetailItemsBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public static class DataListBean {
            /**
             * A per-comment id, kept apart from the check-in's own taskUserId.
             */
            private int cardUserCommentId;
            private String userName;
            private String headImageUri;
            private String content;
            /**
             * A display string, not a timestamp, so sorting comments by it goes by text.
             */
            private String showTime;
            private boolean like;
            private int likeCount;

            public int getCardUserCommentId() {
                return cardUserCommentId;
            }

            public void setCardUserCommentId(int cardUserCommentId) {
                this.cardUserCommentId = cardUserCommentId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getHeadImageUri() {
                return headImageUri;
            }

            public void setHeadImageUri(String headImageUri) {
                this.headImageUri = headImageUri;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getShowTime() {
                return showTime;
            }

            public void setShowTime(String showTime) {
                this.showTime = showTime;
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
        }
    }
}
