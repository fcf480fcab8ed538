// Stand-in for com.tencent.mtt.hippy.HippyEngine (skeleton)
package com.tencent.mtt.hippy;

public class HippyEngine {
}
