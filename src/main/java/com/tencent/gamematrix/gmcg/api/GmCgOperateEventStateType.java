package com.tencent.gamematrix.gmcg.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 操作类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GmCgOperateEventStateType {
    /**
     * 未接收到操作
     */
    public static final int GmCgOperateEventNotReceived = 0;

    /**
     * 接收到操作
     */
    public static final int GmCgOperateEventReceived = 1;

    /**
     * 长时间未操作
     */
    public static final int GmCgLongTimeNoOperateEvent = 2;
}
