/*
 * Records the SDK version string and pushes the QQ and WeChat app ids into their holders; an empty
 * WeChat id leaves the previous one in place.
 */
package com.tencent.gamematrix.gubase.zennorio;

import com.tencent.gamematrix.gubase.auth.qq.CGQQOpenConst;
import com.tencent.gamematrix.gubase.auth.wx.CGWXOpenConst;

public class GmCgBizSdk {

    public static final String VERSION = "1.0.0.2607161616-SNAPSHOT";

    public static void init(String qqAppId, String wxOpenAppId) {
        CGQQOpenConst.setQQOpenAppId(qqAppId);
        CGWXOpenConst.setWeixinOpenAppId(wxOpenAppId);
    }
}
