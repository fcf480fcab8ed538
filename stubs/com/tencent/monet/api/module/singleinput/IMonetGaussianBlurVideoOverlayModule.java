// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.module.singleinput.IMonetGaussianBlurVideoOverlayModule: a video over a blurred copy of itself.
package com.tencent.monet.api.module.singleinput;

import com.tencent.monet.api.module.IMonetSingleInputModule;

public interface IMonetGaussianBlurVideoOverlayModule extends IMonetSingleInputModule {
    void setBlurRect(float x, float y, float width, float height);

    void setOverlayRect(float x, float y, float width, float height);

    void setBlurBackgroundSize(int width, int height);
}
