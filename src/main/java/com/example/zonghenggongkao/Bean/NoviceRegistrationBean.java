/*
 * Reply wrapper: a status word and int code on the outside, and an inner offer object with the
 * course id, a purchased flag, price and terms text and two addresses. Check msg before reading
 * noviceApply, which stays null when the reply carried no offer.
 */
package com.example.zonghenggongkao.Bean;

/**
 * The novice camp offer and whether the user has bought it. msg is "success" when it could be
 * read, else code tells why not.
 */
public class NoviceRegistrationBean {
    private String msg;
    /**
     * An int defaulting to 0 when absent, so read it only when msg is not "success".
     */
    private int code;
    private NoviceApply noviceApply;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public NoviceApply getNoviceApply() {
        return noviceApply;
    }

    public void setNoviceApply(NoviceApply noviceApply) {
        this.noviceApply = noviceApply;
    }

    public static class NoviceApply {
        private int courseId;
        /**
         * Defaults to false, so an offer missing this value reads as not bought.
         */
        private boolean purchased;
        /**
         * Price kept as text, so it is shown as given and not parsed or rounded.
         */
        private String payPrice;
        private String terms;
        /**
         * Two addresses, a record address and a share link; both stay null until set.
         */
        private String recordUri;
        private String shareUrl;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public boolean isPurchased() {
            return purchased;
        }

        public void setPurchased(boolean purchased) {
            this.purchased = purchased;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public String getTerms() {
            return terms;
        }

        public void setTerms(String terms) {
            this.terms = terms;
        }

        public String getRecordUri() {
            return recordUri;
        }

        public void setRecordUri(String recordUri) {
            this.recordUri = recordUri;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }
}
