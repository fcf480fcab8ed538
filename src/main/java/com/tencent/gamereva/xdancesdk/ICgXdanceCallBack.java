/*
 * Generic asynchronous result callback: onSuccess delivers the data, and onError delivers a
 * GmCgXdanceError.
 */
package com.tencent.gamereva.xdancesdk;

public interface ICgXdanceCallBack<T> {
    void onSuccess(T data);

    void onError(final GmCgXdanceError error);
}
