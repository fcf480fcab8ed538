package com.tencent.xfcg.loader.api;

import androidx.annotation.IntDef;

/**
 * 用户类型定义
 */
@IntDef(flag = false, value = {
        XfCgUserType.Unknown,
        XfCgUserType.WeChat,
        XfCgUserType.QQ,
})
public @interface XfCgUserType {
    /**
     * 未知登录
     */
    int Unknown = 0;

    /**
     * 微信登录
     */
    int WeChat = 1;

    /**
     * QQ 登录
     */
    int QQ = 2;
}
