/*
 * Integer constants naming the auto-login channel, WeChat or QQ, with zero meaning undefined.
 */
package com.tencent.gamematrix.gubase.login.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only these three values are accepted. With source retention the check exists for lint alone and
 * nothing remains at runtime.
 */
@IntDef({
        GUAutoLoginChannelType.ChannelUndefined,
        GUAutoLoginChannelType.ChannelWeChat,
        GUAutoLoginChannelType.ChannelQQ
})
@Retention(RetentionPolicy.SOURCE)
public @interface GUAutoLoginChannelType {
    /**
     * 未定义
     */
    int ChannelUndefined = 0;

    /**
     * 微信
     */
    int ChannelWeChat = 1;
    /**
     * qq
     */
    int ChannelQQ = 2;
}
