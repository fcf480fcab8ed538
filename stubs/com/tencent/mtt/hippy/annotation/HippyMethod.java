// Stand-in for com.tencent.mtt.hippy.annotation.HippyMethod (skeleton)
package com.tencent.mtt.hippy.annotation;

public class HippyMethod {
}
