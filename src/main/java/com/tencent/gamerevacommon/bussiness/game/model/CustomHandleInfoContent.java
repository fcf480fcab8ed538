/*
 * Holds one public image URL string with no behavior.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

public class CustomHandleInfoContent {
    private static final String TAG = "CustomHandleInfoContent";

    public String szImgUrl;
}
