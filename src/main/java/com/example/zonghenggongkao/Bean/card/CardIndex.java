/*
 * Splits the check-in activities into two parts: recent as a plain list of IndexItem, and past
 * wrapped in CardPageModel, a generic holder for one page of rows. Each IndexItem describes an
 * activity and nests a CardUser with the user's standing, given as a numeric status, an address
 * and a reason. An item's type and visibility are written in by the list screen, as the item
 * comment says. So screen state and server values live in the same object.
 */
package com.example.zonghenggongkao.Bean.card;

import java.util.List;

/**
 * The check-in activities: the recent ones, and one page of the past ones.
 */
public class CardIndex {
    private List<IndexItem> recent;
    /**
     * Reading past rows takes two steps, getPast() then getDataList(), and either step can return
     * null.
     */
    private CardPageModel<IndexItem> past;

    public List<IndexItem> getRecent() {
        return recent;
    }

    public void setRecent(List<IndexItem> recent) {
        this.recent = recent;
    }

    public CardPageModel<IndexItem> getPast() {
        return past;
    }

    public void setPast(CardPageModel<IndexItem> past) {
        this.past = past;
    }

    /** One page of a longer list. */
    public static class CardPageModel<T> {
        /**
         * Generic, so the page holder can carry rows of any type; in this class only IndexItem
         * rows use it.
         */
        private List<T> dataList;

        public List<T> getDataList() {
            return dataList;
        }

        public void setDataList(List<T> dataList) {
            this.dataList = dataList;
        }
    }

    /**
     * One check-in activity. type ("recent", "recentN", "old", "oldN") and visibility are set by
     * the list screen, not sent by the server.
     */
    public static class IndexItem {
        private int cardId;
        private int courseId;
        private String name;
        private String activityTime;
        private String summary;
        /**
         * A boxed Boolean, like sell, so it can be null when not given; testing it with if
         * (bought) throws NullPointerException in that case.
         */
        private Boolean bought;
        private Boolean sell;
        private CardUser cardUser;
        /**
         * One of recent, recentN, old and oldN as the item comment lists; null on any item the
         * list screen has not yet marked.
         */
        private String type;
        /**
         * A plain boolean, so an item reads false until the list screen sets it.
         */
        private boolean visibility;

        public int getCardId() {
            return cardId;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getActivityTime() {
            return activityTime;
        }

        public void setActivityTime(String activityTime) {
            this.activityTime = activityTime;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public Boolean getBought() {
            return bought;
        }

        public void setBought(Boolean bought) {
            this.bought = bought;
        }

        public Boolean getSell() {
            return sell;
        }

        public void setSell(Boolean sell) {
            this.sell = sell;
        }

        public CardUser getCardUser() {
            return cardUser;
        }

        public void setCardUser(CardUser cardUser) {
            this.cardUser = cardUser;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isVisibility() {
            return visibility;
        }

        public void setVisibility(boolean visibility) {
            this.visibility = visibility;
        }

        /**
         * The user's standing in the activity: status 0 none, 1 address wanted, 2 waiting for
         * delivery, 3 delivered, 4 may apply for audit, 5 audit pending, 6 audit refused.
         */
        public static class CardUser {
            /**
             * Codes run from 0 to 6. An unset status reads 0, which cannot be told apart from
             * none.
             */
            private int status;
            private int channel;
            private String address;
            private int addressId;
            private String reason;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getChannel() {
                return channel;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getAddressId() {
                return addressId;
            }

            public void setAddressId(int addressId) {
                this.addressId = addressId;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }
}
