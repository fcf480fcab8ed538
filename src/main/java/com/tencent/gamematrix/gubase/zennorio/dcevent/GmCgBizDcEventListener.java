/*
 * Callbacks the business layer implements to receive share status, typed share results, WeChat
 * mini program shares and Midas pay results, all forwarded by GmCgBizDcEventHelper.
 */
package com.tencent.gamematrix.gubase.zennorio.dcevent;

import android.os.Bundle;

import com.tencent.gamematrix.gmcg.api.GmCgEventShareType;

public interface GmCgBizDcEventListener {
    void onGmCgBizDcEventShareType(@GmCgEventShareType int shareType, String info);

    void onGmCgBizDcEventShareWxMiniProgram(String appPackageName, String shareTitle, String shareDesc, String wxMiniProgramUserName, String wxMiniProgramPath);

    void onGmCgBizDcEventMidasPay(String data);

    void onGmCgBizDcEventMidasPayFromChannel(int successOrFailed, Bundle resultBundle);

    void onGmCgBizDcEventShare(String data);
}
