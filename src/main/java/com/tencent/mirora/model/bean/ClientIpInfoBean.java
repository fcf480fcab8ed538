/*
 * Plain holder of three public string fields, with no behaviour of its own.
 */
package com.tencent.mirora.model.bean;

public class ClientIpInfoBean {
    public String ip;
    public String proto;
    public String ua;
}
