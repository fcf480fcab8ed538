/*
 * Holds the authorization link returned for an auth request.
 */
package com.tencent.mirora.model.bean;

public class ZXAuthBean {

    public String szAuthUrl;

}
