// Stand-in for com.tencent.mtt.hippy.HippyEngineContext (skeleton)
package com.tencent.mtt.hippy;

public class HippyEngineContext {
}
