package com.tencent.gamerevacommon.framework.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamerevacommon.framework.error.Error;

/**
 * Receives an async result: onSuccess may get null data, and onError is declared to take a
 * non-null Error.
 */
public interface ITVCallBack<T> {
    void onSuccess(@Nullable T t);
    void onError(@NonNull Error error);
}
