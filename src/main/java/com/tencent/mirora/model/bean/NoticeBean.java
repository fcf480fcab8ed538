/*
 * Holds one notice: id, content text, sort order, and start and end times kept as strings.
 */
package com.tencent.mirora.model.bean;

public class NoticeBean {
    public int iBannerID;
    public String szContent;
    public int iOrder;
    public String dtStartTime;
    public String dtEndTime;
}
