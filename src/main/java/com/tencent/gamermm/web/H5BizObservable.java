/*
 * An Observable reached through get() from a Singleton holder; notifyAllObservers calls setChanged
 * first, because Observable only notifies when changed, then passes the string to observers.
 */
package com.tencent.gamermm.web;

import com.tencent.gamematrix.gubase.util.helper.Singleton;

import java.util.Observable;

public class H5BizObservable extends Observable {
    private static final Singleton<H5BizObservable> INSTANCE = new Singleton<H5BizObservable>() {
        @Override
        protected H5BizObservable create() {
            return new H5BizObservable();
        }
    };

    public static H5BizObservable get() {
        return INSTANCE.get();
    }

    public void notifyAllObservers(String result) {
        setChanged();
        notifyObservers(result);
    }
}
