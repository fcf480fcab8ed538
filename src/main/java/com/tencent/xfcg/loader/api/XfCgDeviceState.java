/*
 * IntDef constants for the device lifecycle. Each constant is defined as the previous one plus
 * one, so the values run from 0 to 10 in declaration order.
 */
package com.tencent.xfcg.loader.api;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Inserting a constant into the chain shifts every later value. For example, adding one after
 * Using would move ExpireBeforeUse from 5 to 6 and change what every receiver of an
 * EXTRA_DEVICE_STATE int reads.
 */
@IntDef(value = {
        XfCgDeviceState.None,
        XfCgDeviceState.Allocating,
        XfCgDeviceState.AliveBeforeUse,
        XfCgDeviceState.AliveAfterUse,
        XfCgDeviceState.Using,
        XfCgDeviceState.ExpireBeforeUse,
        XfCgDeviceState.ExpireAfterUse,
        XfCgDeviceState.ColdStart,
        XfCgDeviceState.Release,
        XfCgDeviceState.AllocateError,
        XfCgDeviceState.SessionError
})
@Retention(RetentionPolicy.SOURCE)
public @interface XfCgDeviceState {
    /**
     * 默认
     */
    int None = 0;

    /**
     * 分配中
     */
    int Allocating = None + 1;

    /**
     * 有效，未操作
     */
    int AliveBeforeUse = Allocating + 1;

    /**
     * 有效，已操作
     */
    int AliveAfterUse = AliveBeforeUse + 1;

    /**
     * 进行中
     */
    int Using = AliveAfterUse + 1;

    /**
     * 过期，未操作
     */
    int ExpireBeforeUse = Using + 1;

    /**
     * 过期，已操作
     */
    int ExpireAfterUse = ExpireBeforeUse + 1;

    /**
     * 冷启动
     */
    int ColdStart = ExpireAfterUse + 1;

    /**
     * 释放
     */
    int Release = ColdStart + 1;

    /**
     * 分配错误
     */
    int AllocateError = Release + 1;

    /**
     * 会话失败
     */
    int SessionError = AllocateError + 1;
}
