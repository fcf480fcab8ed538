// Stand-in for com.tencent.mtt.hippy.HippyAPIProvider (skeleton)
package com.tencent.mtt.hippy;

public interface HippyAPIProvider {
}
