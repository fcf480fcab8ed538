/*
 * Defaults to closed with an empty, non-null link until fields are set.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

public class MenuSwitchChat {
    private static final String TAG = "MenuSwitchChat";

    public boolean isOpen = false;  // 是否展示
    public String link = "";
}
