/*
 * Top-level JSON shape of the log upload response, holding the file result.
 */
package com.tencent.mirora.log;

public class LogUploadBaseBean {
    public LogUploadBean file;
}
