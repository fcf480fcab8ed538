// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.module.IMonetSingleInputModule: a processing step with one input.
package com.tencent.monet.api.module;

public interface IMonetSingleInputModule extends IMonetModule {
}
