package com.tencent.gamermm.zennorio;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 无感登录支持类型
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({CGAutoLoginSupportType.Both,
        CGAutoLoginSupportType.QQOnly,
        CGAutoLoginSupportType.WeChatOnly,
        CGAutoLoginSupportType.None})
public @interface CGAutoLoginSupportType {

    // With SOURCE retention, only lint checks these 0–3 values against @IntDef; at run time any
    // int is accepted.
    int Both = 0; // 允许无感登录微信和QQ
    int QQOnly = 1; // 仅允许无感登录QQ
    int WeChatOnly = 2; // 仅允许无感登录微信
    int None = 3; // 不允许无感登录微信/QQ
}
