/*
 * Pairs an integer status code with a URL string and has no logic.
 */
package com.tencent.mirora.net.bean;

public class FileBean {
    public int statusCode;
    public String url;
}
