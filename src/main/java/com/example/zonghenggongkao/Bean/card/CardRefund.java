/*
 * Tracks a refund's progress as one int percentage and an ordered list of step rows, each a status
 * string and a title.
 */
package com.example.zonghenggongkao.Bean.card;

import java.util.List;

/**
 * The refund of a check-in activity's fee: the share of tasks finished (percent) and one line per
 * refund step.
 */
public class CardRefund {
    /**
     * A whole-number percent; for example, 3 of 4 tasks done gives 75. Reads 0 when unset.
     */
    private int finishPresent;
    private List<CardRefundItem> cardRefundItemList;

    public int getFinishPresent() {
        return finishPresent;
    }

    public void setFinishPresent(int finishPresent) {
        this.finishPresent = finishPresent;
    }

    public List<CardRefundItem> getCardRefundItemList() {
        return cardRefundItemList;
    }

    public void setCardRefundItemList(List<CardRefundItem> cardRefundItemList) {
        this.cardRefundItemList = cardRefundItemList;
    }

    /** status is "finish", "wait" or "error". */
    public static class CardRefundItem {
        /**
         * Compared as text against finish, wait and error; any other value, null included, matches
         * none of them.
         */
        private String status;
        private String title;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
