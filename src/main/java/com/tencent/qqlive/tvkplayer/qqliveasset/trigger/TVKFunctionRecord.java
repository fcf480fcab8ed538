/*
 * Records one call of an ITVKFunction: the function, the player context, the reflected Method and
 * its argument array, all fixed at construction and only read afterwards. The two-argument
 * constructor copies the function's current trigger method and args at that moment, so it must run
 * while they still describe the call being recorded; the four-argument constructor takes them
 * directly.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.trigger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerContext;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.function.ITVKFunction;

import java.lang.reflect.Method;

public class TVKFunctionRecord {

    @NonNull
    private final TVKPlayerContext mPlayerContext;
    @Nullable
    private final Object[] mArgs;
    @NonNull
    private final ITVKFunction mFunction;
    @NonNull
    private final Method mMethod;

    public TVKFunctionRecord(@NonNull ITVKFunction function,
                             @NonNull TVKPlayerContext playerContext) {
        mPlayerContext = playerContext;
        mFunction = function;
        mMethod = function.getCurrentTriggerMethod();
        mArgs = function.getCurrentTriggerArgs();
    }

    public TVKFunctionRecord(@NonNull ITVKFunction function,
                             @NonNull TVKPlayerContext playerContext,
                             @NonNull Method method,
                             @Nullable Object[] args) {
        mPlayerContext = playerContext;
        mFunction = function;
        mMethod = method;
        mArgs = args;
    }

    @Nullable
    public Object[] getArgs() {
        // Hands back the stored array itself, so changing its elements changes this record.
        return mArgs;
    }

    @NonNull
    public ITVKFunction getFunction() {
        return mFunction;
    }

    @NonNull
    public Method getMethod() {
        return mMethod;
    }

    @NonNull
    public TVKPlayerContext getPlayerContext() {
        return mPlayerContext;
    }

}
