// Stand-in for com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase (skeleton)
package com.tencent.mtt.hippy.modules.nativemodules;

public class HippyNativeModuleBase {
}
