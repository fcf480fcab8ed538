// Stand-in for the Hippy JS engine's com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase: the base of a native module.
package com.tencent.mtt.hippy.modules.nativemodules;

import com.tencent.mtt.hippy.HippyEngineContext;

public class HippyNativeModuleBase {

    protected final HippyEngineContext mContext;

    public HippyNativeModuleBase(HippyEngineContext context) {
        this.mContext = context;
    }

    public void initialize() {
    }

    public void destroy() {
    }
}
