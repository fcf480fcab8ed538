// Stand-in for com.tencent.monet.module.MonetModuleChain (skeleton)
package com.tencent.monet.module;

public class MonetModuleChain {
}
