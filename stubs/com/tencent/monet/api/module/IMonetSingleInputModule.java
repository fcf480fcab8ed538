// Stand-in for com.tencent.monet.api.module.IMonetSingleInputModule (skeleton)
package com.tencent.monet.api.module;

public interface IMonetSingleInputModule {
}
