/*
 * Bundles the join message and four contact strings. Each is kept as given, so any of them may be
 * null or empty, and a screen should skip the absent ones.
 */
package com.example.zonghenggongkao.Bean.inspectorBean;

/**
 * The result of joining a group buy (分班) and the course staff's contact channels; qqGroupAndroid
 * is the key the QQ app needs to open the group.
 */
public class AssembleBean {
    private String message;
    private String qq;
    private String qqGroup;
    /**
     * Stored next to qqGroup but not interchangeable with it.
     */
    private String qqGroupAndroid;
    private String wechat;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getQq() { return qq; }
    public void setQq(String qq) { this.qq = qq; }
    public String getQqGroup() { return qqGroup; }
    public void setQqGroup(String qqGroup) { this.qqGroup = qqGroup; }
    public String getQqGroupAndroid() { return qqGroupAndroid; }
    public void setQqGroupAndroid(String qqGroupAndroid) { this.qqGroupAndroid = qqGroupAndroid; }
    public String getWechat() { return wechat; }
    public void setWechat(String wechat) { this.wechat = wechat; }
}
