/*
 * Response that can carry a TokenBean in either data or result, plus a status value.
 */
package com.tencent.mirora.net.bean;

public class SessionResult extends BaseResult {

    public TokenBean data;//缓存
    Object info;
    Object pagination;
    public TokenBean result;//直接返回
    public int status;
}
