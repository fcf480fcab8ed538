/*
 * Mutable holder that the auth helper fills in. Common fields record the channel, ID type and kind
 * of flow, and per-platform fields carry QQ or WeChat credentials. isAuthResultValid accepts QQ
 * with openid and token, or with a delegate code, and WeChat with a final code, each only under
 * the matching channel.
 */
package com.tencent.gamematrix.gubase.zennorio.auth;

import com.tencent.gamematrix.gmcg.api.util.CGStringUtil;

import java.util.Locale;

/**
 * Description: 业务授权结果
 */
public class GmCgBizAuthResult {

    ///////////////////////////公共部分////////////////////////

    public int pChannelType;// 渠道，1 为微信，2 为 QQ

    public int pIdType;// ID类型

    public boolean pIsPlatAuth;

    public String pUserHeadUrl;// 头像

    ///////////////////////////微信部分//////////////////////////

    public String pWeChatOpenId;

    public String pWeChatFinalCode;// code

    ///////////////////////////QQ部分//////////////////////////

    public String pQQUserOpenId;// openid

    public String pQQUserToken;// access_token

    public String pQQDelegateCode;

    public String pQQUserPf;

    public String pQQUserPayToken;

    public String pQQUserPfKey;

    public boolean isAuthResultValid() {
        // Example: channel 2 with an empty openid but a non-empty delegate code is valid, while
        // channel 1 with only QQ fields set is not.
        boolean qqValid = (2 == pChannelType && CGStringUtil.notEmpty(pQQUserOpenId) && CGStringUtil.notEmpty(pQQUserToken))//老的方式
                || (2 == pChannelType && CGStringUtil.notEmpty(pQQDelegateCode));//新的方式
        boolean wxValid = 1 == pChannelType && CGStringUtil.notEmpty(pWeChatFinalCode);//新的方式
        return qqValid || wxValid;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(),
                "[pChannelType: %d, pUserHeadUrl: %s, pQQUserOpenId: %s, pQQUserToken: %s, pQQDelegateCode: %s], pWeChatOpenId: %s, pWeChatFinalCode: %s",
                pChannelType, pUserHeadUrl, pQQUserOpenId, pQQUserToken, pQQDelegateCode, pWeChatOpenId, pWeChatFinalCode);
    }
}
