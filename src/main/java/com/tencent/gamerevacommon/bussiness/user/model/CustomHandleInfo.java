/*
 * Pairs a content string with an integer banner id, both as public mutable fields.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

public class CustomHandleInfo {

    public String szContent;

    public int iBannerID;

}
