// Stand-in for com.tencent.mtt.hippy.common.HippyMap (skeleton)
package com.tencent.mtt.hippy.common;

public class HippyMap {
}
