/*
 * Reply wrapper: a status word and one inner summary object holding tip text, two WeChat values, a
 * PDF address and a list of image-and-course pairs. Read noviceSummary only after checking msg; it
 * stays null until set.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * The summary of one subject of the novice camp: tips, the teacher's WeChat, the summary PDF and
 * promotion images. msg is "success" when the summary could be read.
 */
public class SummaryBean {
    private String msg;
    private NoviceSummary noviceSummary;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public NoviceSummary getNoviceSummary() {
        return noviceSummary;
    }

    public void setNoviceSummary(NoviceSummary noviceSummary) {
        this.noviceSummary = noviceSummary;
    }

    public static class NoviceSummary {
        /**
         * Tip text, shown as given with no formatting here.
         */
        private String tip;
        /** Address of the WeChat QR image. */
        private String wechat;
        /**
         * WeChat id as text, kept apart from the image address held in wechat.
         */
        private String wechatNumber;
        /**
         * PDF address; null until set.
         */
        private String pdfUrl;
        /**
         * Each entry pairs an image address with a course id; the list may be null or empty.
         */
        private List<NoviceImageListEntity> noviceImageList;

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getWechatNumber() {
            return wechatNumber;
        }

        public void setWechatNumber(String wechatNumber) {
            this.wechatNumber = wechatNumber;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

        public void setPdfUrl(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }

        public List<NoviceImageListEntity> getNoviceImageList() {
            return noviceImageList;
        }

        public void setNoviceImageList(List<NoviceImageListEntity> noviceImageList) {
            this.noviceImageList = noviceImageList;
        }
    }
}
