/*
 * Wraps one welfare's detail in an outer holder whose only field is the inner WelfareDetailBean.
 * That inner bean carries a text description and four lists of what the welfare grants. Coupon
 * batches pair an id with a name, price and description, while lessons, micro-courses and files
 * each hold only id, name and url. Getters hand back the stored list itself, not a copy, so a
 * change a caller makes to it shows in this object. The inner bean and every list stay null until
 * set, so readers must tell a missing group from an empty one.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * One received welfare: its description and what it gives, as coupon batches, lessons, micro-courses
 * and files.
 */
public class WelfareDetail_Bean {
    /**
     * Null until set, and every list is reached through it, so callers read getWelfareDetail() and
     * check it before touching any list.
     */
    private WelfareDetailBean welfareDetail;

    public WelfareDetailBean getWelfareDetail() {
        return welfareDetail;
    }

    public void setWelfareDetail(WelfareDetailBean welfareDetail) {
        this.welfareDetail = welfareDetail;
    }

    public static class WelfareDetailBean {
        private String detail;
        /**
         * Each of the four lists may be null or empty on its own; one being filled says nothing
         * about the others.
         */
        private List<CouponBatchListBean> couponBatchList;
        private List<LessionListBean> lessionList;
        private List<MicroCoureseListBean> microCoureseList;
        private List<WelfareFileLiarbryListBean> welfareFileLiarbryList;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public List<CouponBatchListBean> getCouponBatchList() {
            return couponBatchList;
        }

        public void setCouponBatchList(List<CouponBatchListBean> couponBatchList) {
            this.couponBatchList = couponBatchList;
        }

        public List<LessionListBean> getLessionList() {
            return lessionList;
        }

        public void setLessionList(List<LessionListBean> lessionList) {
            this.lessionList = lessionList;
        }

        public List<MicroCoureseListBean> getMicroCoureseList() {
            return microCoureseList;
        }

        public void setMicroCoureseList(List<MicroCoureseListBean> microCoureseList) {
            this.microCoureseList = microCoureseList;
        }

        public List<WelfareFileLiarbryListBean> getWelfareFileLiarbryList() {
            return welfareFileLiarbryList;
        }

        public void setWelfareFileLiarbryList(List<WelfareFileLiarbryListBean> welfareFileLiarbryList) {
            this.welfareFileLiarbryList = welfareFileLiarbryList;
        }

        /**
         * A coupon batch given with the welfare; price is the amount taken off.
         */
        public static class CouponBatchListBean {
            /**
             * An int id, so an unset batch reads 0 rather than null.
             */
            private int couponBatchId;
            private String name;
            /**
             * Kept as a string, not a number, so any arithmetic on the amount needs the caller to
             * parse it and cope with text that fails to parse.
             */
            private String price;
            private String description;

            public int getCouponBatchId() {
                return couponBatchId;
            }

            public void setCouponBatchId(int couponBatchId) {
                this.couponBatchId = couponBatchId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        /**
         * A lesson video; url is where it plays from.
         */
        public static class LessionListBean {
            /**
             * Ids here are ints that read 0 when unset. Only the list a row came from says which
             * kind of item the id belongs to, since the three url-bearing types have the same
             * fields.
             */
            private int id;
            private String name;
            private String url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * A micro-course video; url is where it plays from.
         */
        public static class MicroCoureseListBean {
            /**
             * Same fields as LessionListBean but a separate type, so rows of the two lists cannot
             * be mixed without a conversion.
             */
            private int id;
            private String name;
            private String url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * A file (PDF) of the welfare; url is where it is read from.
         */
        public static class WelfareFileLiarbryListBean {
            /**
             * url is null until set, so opening the file needs a null check first.
             */
            private int id;
            private String name;
            private String url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
