/*
 * Source-only annotation listing integer codes 0 to 3 for which of WeChat and QQ automatic login
 * supports.
 */
package com.tencent.pioneer.lite.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能描述:自动登录支持类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CGAutoLoginSupportType {
    //自动登录类型
    int Both = 0;//支持微信qq
    int QQOnly = 1;//仅支持qq
    int WeChatOnly = 2;//仅支持微信
    int None = 3;//都不支持
}
