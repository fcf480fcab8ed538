/*
 * Callback contract that turns a WeChat code into the user's icon, nickname and openId, which it
 * reports through a listener.
 */
package com.tencent.gamematrix.gubase.login;

import androidx.annotation.NonNull;

public interface GUWxInfoGetter {

    interface GmCgWxInfoResultListener {
        void onWxInfoResult(String userIcon, String nickName, String openId);
    }

    void getGmCgWxInfo(String wxCode, @NonNull GmCgWxInfoResultListener result);
}
