/*
 * Wrapper whose single field holds a log upload result.
 */
package com.tencent.xfcg.biz.bean;

public class LogUploadBaseBean {
    public LogUploadBean file;
}
