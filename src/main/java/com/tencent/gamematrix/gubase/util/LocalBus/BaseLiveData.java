package com.tencent.gamematrix.gubase.util.LocalBus;

/**
 * The bus live data of this package: the same as the auth package's BaseLiveData (observers attached
 * with observe() do not get the value set before they subscribed).
 */
public class BaseLiveData<T> extends com.tencent.gamematrix.gubase.auth.BaseLiveData<T> {
}
