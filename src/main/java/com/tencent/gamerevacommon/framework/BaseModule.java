/*
 * Abstract IModule base whose init stores the Context in mContext for subclasses, which must call
 * super.init; release does nothing.
 */
package com.tencent.gamerevacommon.framework;

import android.content.Context;

import androidx.annotation.CallSuper;

public abstract class BaseModule implements IModule {
    protected Context mContext;
    private String mClassName = getClass().getName();
    private static final String TAG ="BaseModule";


    @CallSuper
    public void init(Context context) {
        mContext = context;
    }

    public void release() {
    }

}
