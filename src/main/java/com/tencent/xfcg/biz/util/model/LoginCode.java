/*
 * Wrapper around a single login code string.
 */
package com.tencent.xfcg.biz.util.model;

public class LoginCode {
    public String szCode;

}
