// Stand-in for com.tencent.mtt.hippy.annotation.HippyNativeModule (skeleton)
package com.tencent.mtt.hippy.annotation;

public class HippyNativeModule {
}
