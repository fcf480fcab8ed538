/*
 * Holds a single integer count in the comment field.
 */
package com.tencent.mirora.model.bean;

public class FollowNumBean {
    public int comment;
}
