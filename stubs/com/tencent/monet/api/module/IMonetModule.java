// Stand-in for com.tencent.monet.api.module.IMonetModule (skeleton)
package com.tencent.monet.api.module;

public interface IMonetModule {
}
