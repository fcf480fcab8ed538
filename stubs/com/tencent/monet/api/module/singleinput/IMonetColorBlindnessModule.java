// Stand-in for com.tencent.monet.api.module.singleinput.IMonetColorBlindnessModule (skeleton)
package com.tencent.monet.api.module.singleinput;

public interface IMonetColorBlindnessModule {
}
