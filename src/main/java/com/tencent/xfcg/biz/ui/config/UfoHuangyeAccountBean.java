/*
 * Carries a single token string, with no validation or other state.
 */
package com.tencent.xfcg.biz.ui.config;

public class UfoHuangyeAccountBean {
    /**
     * token value
     */
    public String token;
}
