/*
 * Live status of an anchor together with the URL of the stream.
 */
package com.tencent.mirora.model.bean;

public class AnchorInfoBean {
    public int iOpen;// 开播状态
    public String szLiveUrl;
}
