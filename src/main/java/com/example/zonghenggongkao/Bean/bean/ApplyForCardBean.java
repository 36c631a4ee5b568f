/*
 * Describes the make-up check-in offer as a message plus one nested ApplyCardBean. That bean holds
 * the rule, the share title and url, an image url, and the list of invited friends' orders.
 * CardOrderListBean sits directly in the outer class rather than inside ApplyCardBean, yet only
 * ApplyCardBean's list uses it. Every value is a string or a list that stays null until set, and
 * getters return the stored list itself.
 */
package com.example.zonghenggongkao.Bean.bean;

import java.util.List;

/**
 * The make-up check-in offer: its rule, what to share, and the friends who signed up through the
 * user's share so far.
 */
public class ApplyForCardBean {
    private String msg;
    private ApplyCardBean applyCard;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ApplyCardBean getApplyCard() {
        return applyCard;
    }

    public void setApplyCard(ApplyCardBean applyCard) {
        this.applyCard = applyCard;
    }

    public static class ApplyCardBean {
        private String rule;
        private String title;
        private String shareUrl;
        private String courseImageUrl;
        /**
         * Null until set, so counting invited friends must treat null as zero rows.
         */
        private List<CardOrderListBean> cardOrderList;

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getCourseImageUrl() {
            return courseImageUrl;
        }

        public void setCourseImageUrl(String courseImageUrl) {
            this.courseImageUrl = courseImageUrl;
        }

        public List<CardOrderListBean> getCardOrderList() {
            return cardOrderList;
        }

        public void setCardOrderList(List<CardOrderListBean> cardOrderList) {
            this.cardOrderList = cardOrderList;
        }
    }

    /** One invited friend and whether they have paid. */
    public static class CardOrderListBean {
        private String nickname;
        /**
         * A string, not a flag, so paid and unpaid friends are told apart by comparing text.
         */
        private String payStatus;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }
    }
}
