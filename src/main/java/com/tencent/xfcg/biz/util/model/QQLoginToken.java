/*
 * Holds a single token string nested one level under app_get_clientage_token.
 */
package com.tencent.xfcg.biz.util.model;

public class QQLoginToken {

    public QQLoginTokenBean app_get_clientage_token;

    public static class QQLoginTokenBean {
        public String token;
    }

}
