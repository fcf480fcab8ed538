// Stand-in for the Hippy JS engine's com.tencent.mtt.hippy.HippyEngineContext: the engine a native module belongs to.
package com.tencent.mtt.hippy;

public interface HippyEngineContext {
    int getEngineId();
}
