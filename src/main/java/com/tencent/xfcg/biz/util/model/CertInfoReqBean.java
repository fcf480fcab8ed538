/*
 * Request body for a certification query that names the app id, with szOS set to "android" by
 * default.
 */
package com.tencent.xfcg.biz.util.model;

public class CertInfoReqBean {
    public String szAppId;
    public String szOS = "android";

    public CertInfoReqBean(String szAppId) {
        this.szAppId = szAppId;
    }
}
