/*
 * Response whose only field is the user_sig string.
 */
package com.tencent.xfcg.biz.danmu.bean;

public class ImUserSigBaseBean {
    public String user_sig;
}
