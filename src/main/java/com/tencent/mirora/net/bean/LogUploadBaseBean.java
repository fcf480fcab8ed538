/*
 * Wraps a single FileBean, which holds a status code and a URL.
 */
package com.tencent.mirora.net.bean;

public class LogUploadBaseBean {
    public FileBean file;
}
