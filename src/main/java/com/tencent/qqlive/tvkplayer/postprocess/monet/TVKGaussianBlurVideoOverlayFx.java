/*
 * Gaussian blur with video overlay, backed by the Monet module of that name. The blur rectangle,
 * overlay rectangle and background size are cached in fields, and getOrCreateModule pushes all
 * three onto the module when it is obtained. Each setter updates the cache and, if a matching
 * module already exists, forwards the same values at once, so values set before the module is
 * created are still applied.
 */
package com.tencent.qqlive.tvkplayer.postprocess.monet;

import com.tencent.monet.api.MonetContext;
import com.tencent.monet.api.module.IMonetModule;
import com.tencent.monet.api.module.singleinput.IMonetGaussianBlurVideoOverlayModule;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKGaussianBlurVideoOverlayFx;

public class TVKGaussianBlurVideoOverlayFx extends MonetModuleFx implements ITVKGaussianBlurVideoOverlayFx {

    /**
     * Mutable rectangle given as left, top, width and height; the defaults 0, 0, 1, 1 describe a
     * unit rectangle at the origin.
     */
    public class Rect2 {
        public float left = 0.f;
        public float top = 0.f;
        public float width = 1.f;
        public float height = 1.f;
    }

    private Rect2 blurRect = new Rect2();
    private Rect2 overlayRect = new Rect2();
    /**
     * Background size used until setBlurBackgroundSize is called: 720 wide by 1280 high.
     */
    private int backgroundWidth = 720;
    private int backgroundHeight = 1280;

    @Override
    public IMonetModule getOrCreateModule(MonetContext monetContext) {
        IMonetModule module = super.getOrCreateModule(monetContext);
        if (module instanceof IMonetGaussianBlurVideoOverlayModule) {
            final IMonetGaussianBlurVideoOverlayModule imonetGaussianBlurVideoOverlayModule =
                    (IMonetGaussianBlurVideoOverlayModule) module;
            // All three settings are sent each time the module is obtained, so the module always
            // matches the cache at that point.
            imonetGaussianBlurVideoOverlayModule.setBlurRect(blurRect.left, blurRect.top, blurRect.width, blurRect.height);
            imonetGaussianBlurVideoOverlayModule.setOverlayRect(overlayRect.left, overlayRect.top, overlayRect.width, overlayRect.height);
            imonetGaussianBlurVideoOverlayModule.setBlurBackgroundSize(backgroundWidth, backgroundHeight);
        }
        return module;
    }

    @Override
    public void setBlurBackgroundSize(int width, int height) {
        this.backgroundWidth = width;
        this.backgroundHeight = height;

        // The module field is read once, so the check and the call see the same object; with no
        // module yet, only the cache changes.
        IMonetModule curModule = this.module;
        if (null == curModule || !(curModule instanceof IMonetGaussianBlurVideoOverlayModule)) {
            return;
        }

        IMonetGaussianBlurVideoOverlayModule imonetGaussianBlurVideoOverlayModule =
                (IMonetGaussianBlurVideoOverlayModule) curModule;
        imonetGaussianBlurVideoOverlayModule.setBlurBackgroundSize(width, height);
    }

    @Override
    public void setBlurRect(float x, float y, float width, float height) {
        // The cached rectangle is updated in place, so a module created later receives these
        // values.
        this.blurRect.left = x;
        this.blurRect.top = y;
        this.blurRect.width = width;
        this.blurRect.height = height;

        IMonetModule curModule = this.module;
        if (null == curModule || !(curModule instanceof IMonetGaussianBlurVideoOverlayModule)) {
            return;
        }

        IMonetGaussianBlurVideoOverlayModule imonetGaussianBlurVideoOverlayModule =
                (IMonetGaussianBlurVideoOverlayModule) curModule;
        imonetGaussianBlurVideoOverlayModule.setBlurRect(x, y, width, height);
    }

    @Override
    public void setOverlayRect(float x, float y, float width, float height) {
        // Same cache-then-forward pattern as setBlurRect, applied to the overlay area.
        this.overlayRect.left = x;
        this.overlayRect.top = y;
        this.overlayRect.width = width;
        this.overlayRect.height = height;

        IMonetModule curModule = this.module;
        if (null == curModule || !(curModule instanceof IMonetGaussianBlurVideoOverlayModule)) {
            return;
        }

        IMonetGaussianBlurVideoOverlayModule imonetGaussianBlurVideoOverlayModule =
                (IMonetGaussianBlurVideoOverlayModule) curModule;
        imonetGaussianBlurVideoOverlayModule.setOverlayRect(x, y, width, height);
    }

    @Override
    public String getModuleName() {
        return "MonetGaussianBlurVideoOverlayModule";
    }

}
