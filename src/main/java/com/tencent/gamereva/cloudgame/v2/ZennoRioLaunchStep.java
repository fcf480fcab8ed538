/*
 * Base class for the launch steps, binding the chain interceptor to ZennoRioLaunchParams. The
 * no-argument constructor uses priority 0, while the other passes on the given priority.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamereva.cloudgame.chain.BaseInterceptor;

public abstract class ZennoRioLaunchStep extends BaseInterceptor<ZennoRioLaunchParams> {

    protected static final String TAG = "ZennoRioLaunchStep";

    public ZennoRioLaunchStep() {
        super(0);
    }

    public ZennoRioLaunchStep(int priority) {
        super(priority);
    }
}
