package com.tencent.gamermm.zennorio;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 预登录账号类型
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({CGPreLoginAccountType.Console,
        CGPreLoginAccountType.PreLogin})
public @interface CGPreLoginAccountType {

    /**
     * 聚合账号
     */
    int Console = 0;

    /**
     * 渠道账号
     */
    int PreLogin = 1;
}
