/*
 * Module contract with required init and release; memory callbacks default to no-ops.
 */
package com.tencent.gamerevacommon.framework;

import android.content.Context;

public interface IModule {

    void init(Context context);

    void release();

    default void lowMemory() {

    }


    default void trimMemory(int level) {

    }
}
