/*
 * Holds the credentials returned by a QQ or WeChat channel authorization and checks whether they
 * are complete enough to use.
 */
package com.tencent.gamereva.zennorio;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.Locale;

public class CGChannelAuthResult {
    public int pChannelType;  //平台， 1 - 微信 2 - QQ
    public String pUserHeadUrl; //获取到的头像信息

    public String pQQUserOpenId;
    public String pQQUserToken;
    public String pQQDelegateCode;

    public String pWeChatOpenId;
    public String pWeChatFinalCode;

    /**
     * Valid for QQ (2) with both open ID and token, or with a delegate code alone. Valid for
     * WeChat (1) with open ID and final code. Any other channel type is never valid.
     */
    public boolean isAuthResultValid () {
        return (2 == pChannelType && StringUtil.notEmpty(pQQUserOpenId) && StringUtil.notEmpty(pQQUserToken)) ||
                (2 == pChannelType && StringUtil.notEmpty(pQQDelegateCode)) ||
                (1 == pChannelType && StringUtil.notEmpty(pWeChatOpenId) && StringUtil.notEmpty(pWeChatFinalCode));
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(),"[pChannelType: %d, pUserHeadUrl: %s, pQQUserOpenId: %s, pQQUserToken: %s], pWeChatOpenId: %s, pWeChatFinalCode: %s", pChannelType, pUserHeadUrl, pQQUserOpenId, pQQUserToken, pWeChatOpenId, pWeChatFinalCode);
    }
}
