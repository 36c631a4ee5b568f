/*
 * Carries a prepay reply as an int code plus a nested Data group of four strings. Callers check
 * code before reading data, as the class comment says. Data stays null until set.
 */
package com.example.zonghenggongkao.Bean;

/**
 * WeChat prepay reply: code 0 means data holds the values for the WeChat SDK's PayReq.
 */
public class WXPayInfo {
    private int code;
    private Data data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * All four values are kept as strings, timeStamp included, so they pass on as given with no
     * number conversion.
     */
    public static class Data {
        private String prepay_id;
        private String nonceStr;
        private String timeStamp;
        private String paySign;

        public String getPrepay_id() { return prepay_id; }
        public void setPrepay_id(String prepay_id) { this.prepay_id = prepay_id; }
        public String getNonceStr() { return nonceStr; }
        public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }
        public String getTimeStamp() { return timeStamp; }
        public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
        public String getPaySign() { return paySign; }
        public void setPaySign(String paySign) { this.paySign = paySign; }
    }
}
