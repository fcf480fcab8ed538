// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.module.singleinput.IMonetVRPanoramaModule: a panorama (VR) view of the video.
package com.tencent.monet.api.module.singleinput;

import com.tencent.monet.api.module.IMonetSingleInputModule;

public interface IMonetVRPanoramaModule extends IMonetSingleInputModule {
    void doRotate(float x, float y, float z);

    void setVRType(int type);
}
