/*
 * Adds an OrderInfoResult to the shared response header fields.
 */
package com.tencent.mirora.net.bean;

public class OrderInfoResp extends BaseResult {
    public OrderInfoResult result;
}
