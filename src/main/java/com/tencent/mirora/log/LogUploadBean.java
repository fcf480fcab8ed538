/*
 * Per-file part of the log upload response. Only statusCode 200 with a url leads to reporting.
 */
package com.tencent.mirora.log;

public class LogUploadBean {
    public int statusCode;
    public String url;
}
