/*
 * Plain holder for a single token string, with no behavior of its own.
 */
package com.tencent.mirora.model.bean;

public class ShareToken {
    public String token;
}
