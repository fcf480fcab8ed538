/*
 * Result of a log upload: the resulting address and a status code.
 */
package com.tencent.xfcg.biz.bean;

public class LogUploadBean {
    public String url;
    public int statusCode;
}
