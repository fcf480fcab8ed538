/*
 * Integer constants for the kind of identity an auto-login uses. IntDef lets lint check the
 * values.
 */
package com.tencent.gamematrix.gubase.login.type;

import androidx.annotation.IntDef;

/**
 * IdQQCodeGet is 10 and no constant uses 7 to 9, so these values cannot serve as a contiguous
 * index range.
 */
@IntDef({
        GUAutoLoginIdType.IdTypeOpenId,
        GUAutoLoginIdType.IdTypeUin,
        GUAutoLoginIdType.IdTypeWeGame,
        GUAutoLoginIdType.IdTypeDelegateCode,
        GUAutoLoginIdType.IdTypeAnonymous,
        GUAutoLoginIdType.IdTypeGameOpenId,
        GUAutoLoginIdType.IdTypeYsdk,
        GUAutoLoginIdType.IdQQCodeGet
})
public @interface GUAutoLoginIdType {
    /**
     * openId类型
     */
    int IdTypeOpenId = 0;
    /**
     * uin 类型
     */
    int IdTypeUin = 1;
    /**
     * we游戏id类型
     */
    int IdTypeWeGame = 2;
    /**
     * 代授权code类型
     */
    int IdTypeDelegateCode = 3;
    /**
     * 匿名身份
     */
    int IdTypeAnonymous = 4;
    /**
     * 游戏openid
     */
    int IdTypeGameOpenId = 5;

    /**
     * ysdk  空口令
     */
    int IdTypeYsdk = 6;

    /**
     * QQ独立scope获取方式
     */
    int IdQQCodeGet = 10;
}
