/*
 * Config notice entry with type, online status, text content and an unparsed time string.
 */
package com.tencent.xfcg.biz.util.model;

public class MasterConfigBean {
    /**
     * 内容类型，0：未类型，1：新功能通知
     */
    public int iType;
    /**
     * 状态，0：上线，1：下线
     */
    public int iStatus;
    /**
     * 文本，对应iType的具体说明
     */
    public String szContent;
    public String dtTime;
}
