// Stand-in for com.tencent.monet.api.module.singleinput.IMonetVRPanoramaModule (skeleton)
package com.tencent.monet.api.module.singleinput;

public interface IMonetVRPanoramaModule {
}
