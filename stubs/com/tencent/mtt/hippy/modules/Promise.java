// Stand-in for com.tencent.mtt.hippy.modules.Promise (skeleton)
package com.tencent.mtt.hippy.modules;

public class Promise {
}
