/*
 * Models a message-list summary: a total unread count plus a list of per-conversation entries.
 * Each MsgListBean holds a conversation's latest message, sender details and its own unread count,
 * and sorts newest first by its time string, so a caller can order the list with Collections.sort.
 * The total count is a separate field that nothing here recomputes from the entries.
 */
package com.example.zonghenggongkao.Bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class LastMsg {

    private int unreadTotalNum;
    private List<MsgListBean> msgList;

    public List<MsgListBean> getMsgList() {
        return msgList;
    }

    public int getUnreadTotalNum() {
        return unreadTotalNum;
    }

    public void setMsgList(List<MsgListBean> msgList) {
        this.msgList = msgList;
    }

    public void setUnreadTotalNum(int unreadTotalNum) {
        this.unreadTotalNum = unreadTotalNum;
    }

    /**
     * Has no no-argument constructor; every instance is built through the eight-argument
     * constructor below.
     */
    public static class MsgListBean implements Serializable, Comparable<MsgListBean> {

        private String headUrl;
        private String msg;
        private String time;
        private String companyName;
        private String sendState;
        private int unreadNum;
        private String arg;
        private String workerName;

        /**
         * Parameters come in a different order from the field declarations, with companyName third
         * and unreadNum fourth, so callers must follow this signature rather than the field list.
         */
        public MsgListBean(String arg, String headUrl, String companyName, int unreadNum, String msg, String time, String sendState, String workerName) {
            this.arg = arg;
            this.headUrl = headUrl;
            this.companyName = companyName;
            this.unreadNum = unreadNum;
            this.msg = msg;
            this.time = time;
            this.sendState = sendState;
            this.workerName = workerName;
        }

        public String getArg() {
            return arg;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getMsg() {
            return msg;
        }

        public String getSendState() {
            return sendState;
        }

        public String getTime() {
            return time;
        }

        public int getUnreadNum() {
            return unreadNum;
        }

        public String getWorkerName() {
            return workerName;
        }

        public void setArg(String arg) {
            this.arg = arg;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUnreadNum(int unreadNum) {
            this.unreadNum = unreadNum;
        }

        public void setWorkerName(String workerName) {
            this.workerName = workerName;
        }

        // Newest first
        @Override
        public int compareTo(@NonNull MsgListBean o) {
            // Both times are parsed with Long.valueOf, so they must be decimal integer strings; a
            // null or non-numeric time throws NumberFormatException during sorting. Putting o
            // first reverses the natural order: with this.time "100" and o.time "200",
            // Long.compare(200, 100) is 1, so the entry at 200 sorts first.
            return Long.compare(Long.valueOf(o.getTime()), Long.valueOf(this.time));
        }
    }
}
