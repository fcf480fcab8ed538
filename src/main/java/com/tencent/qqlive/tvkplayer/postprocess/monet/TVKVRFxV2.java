/*
 * VR panorama effect that stores the rotation angles and view pattern, so they can be set either
 * before or after its Monet module exists. Setters push values straight to a live module, and
 * module creation replays the stored values.
 */
package com.tencent.qqlive.tvkplayer.postprocess.monet;

import com.tencent.monet.api.MonetContext;
import com.tencent.monet.api.module.IMonetModule;
import com.tencent.monet.api.module.singleinput.IMonetVRPanoramaModule;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVRFx;

import java.util.Map;

public class TVKVRFxV2 extends MonetModuleFx implements ITVKVRFx {

    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private int viewPattern;

    /**
     * Reapplies the stored rotation and view pattern every time this is called, including when the
     * cached module is returned, so values set before creation are not lost.
     */
    @Override
    public IMonetModule getOrCreateModule(final MonetContext context) {
        IMonetModule module = super.getOrCreateModule(context);
        if (module instanceof IMonetVRPanoramaModule) {
            ((IMonetVRPanoramaModule) module).doRotate(rotationX, rotationY, rotationZ);
            ((IMonetVRPanoramaModule) module).setVRType(viewPattern);
        }
        return module;
    }

    /**
     * The angles are stored even with no module yet, so a later getOrCreateModule applies them.
     */
    @Override
    public void doRotate(final float x, final float y, final float z) {
        this.rotationX = x;
        this.rotationY = y;
        this.rotationZ = z;
        if (module != null) {
            ((IMonetVRPanoramaModule) module).doRotate(x, y, z);
        }
    }

    @Override
    public void setVRConfig(final Map<String, String> configMap) {
        // VR定制参数，目前无
    }

    /**
     * Stored first, so a later getOrCreateModule call applies it to a new module.
     */
    @Override
    public void setVrViewPattern(final int viewPattern) {
        this.viewPattern = viewPattern;
        if (module != null) {
            ((IMonetVRPanoramaModule) module).setVRType(viewPattern);
        }
    }

    @Override
    public String getModuleName() {
        return "MonetVRPanoramaModule";
    }
}
