/*
 * A single-method function from T to R, invoked by SafeInvoker.applySafely.
 */
package com.tencent.ams.tangram.util;

public interface Mapper<T, R>
{
    R apply(T t);
}
