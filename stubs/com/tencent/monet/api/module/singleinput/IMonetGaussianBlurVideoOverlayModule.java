// Stand-in for com.tencent.monet.api.module.singleinput.IMonetGaussianBlurVideoOverlayModule (skeleton)
package com.tencent.monet.api.module.singleinput;

public interface IMonetGaussianBlurVideoOverlayModule {
}
