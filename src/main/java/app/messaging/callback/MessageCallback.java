/*
 * Callback over data, result and error types; only onSuccess is required, while onError and
 * onComplete default to doing nothing.
 */
package app.messaging.callback;

import androidx.annotation.Nullable;

public interface MessageCallback<T, R, E> {

    /**
     * 成功
     */
    void onSuccess(@Nullable T data, @Nullable R result);

    /**
     * 失败
     */
    default void onError(@Nullable T data, @Nullable E error) {}

    /**
     * 执行完成
     */
    default void onComplete() {}
}
