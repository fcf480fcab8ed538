package com.tencent.qqlive.tvkplayer.qqliveasset.trigger;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerContext;

/**
 * 参数匹配器（用于匹配触发函数回调时传入的参数）。
 */
public interface ITVKArgsMatcher {
    /**
     * @param playerContext trigger的类、接口所在的同类playerContext、或者其它有逻辑相关联的playerContext。
     * @param args 回调参数
     */
    boolean isMatch(@NonNull TVKPlayerContext playerContext, Object... args);
}
