/*
 * Adds a ChildInfoResult, which holds ret and age, to the shared header fields.
 */
package com.tencent.mirora.net.bean;

public class ChildInfoResp extends BaseResult {
    public ChildInfoResult result;
}
