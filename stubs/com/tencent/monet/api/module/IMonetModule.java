// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.module.IMonetModule: one processing step.
package com.tencent.monet.api.module;

public interface IMonetModule {
}
