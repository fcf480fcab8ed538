/*
 * Serializable pair of string fields: a token and URL parameters.
 */
package com.tencent.xfcg.biz.danmu.bean;

import java.io.Serializable;

public class X86PayResult implements Serializable {
    public String token;
    public String url_params;
}
