/*
 * Runs a chain of Monet video effects between an input SurfaceTexture and an output Surface. The
 * SDK, processor, context and streams are created lazily by the first addFxModel. Each effect's
 * module is appended to one MonetModuleChain, which is loaded into the processor the first time
 * and updated afterwards, while fxModules tracks which effects are in the chain. destroy, also
 * reached through reset, drops all of this, so the next addFxModel starts over.
 */
package com.tencent.qqlive.tvkplayer.postprocess.monet;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.monet.api.IMonetLogListener;
import com.tencent.monet.api.IMonetProcessor;
import com.tencent.monet.api.IMonetProxyFactory;
import com.tencent.monet.api.MonetContext;
import com.tencent.monet.api.MonetSDK;
import com.tencent.monet.api.config.MonetCropConfig;
import com.tencent.monet.api.inputstream.IMonetSurfaceInputStream;
import com.tencent.monet.api.module.IMonetModule;
import com.tencent.monet.api.module.IMonetSingleInputModule;
import com.tencent.monet.api.module.singleinput.IMonetVRPanoramaModule;
import com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream;
import com.tencent.monet.module.MonetModuleChain;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKVideoFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVideoFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.TVKVideoFxType;
import com.tencent.qqlive.tvkplayer.postprocess.fxstage.VideoFxStage;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public class TVKMonetProcessorV2 implements ITVKVideoFxProcessor, VideoFxStage, FxCallback {

    private MonetContext monetContext = null;
    private IMonetSurfaceInputStream inputStream;
    private IMonetSurfaceOutputStream outputStream;
    private IMonetProcessor processor;
    private MonetModuleChain moduleChain;
    private IMonetProxyFactory proxyFactory;
    /**
     * The output surface is remembered even before the SDK exists, so initSdk can attach it later.
     */
    private Surface surface = null;

    /**
     * Effect-to-module map; entries exist only after the chain and processor do, and destroy
     * empties it.
     */
    private HashMap<ITVKVideoFx, IMonetModule> fxModules = new HashMap<>();

    public TVKMonetProcessorV2() {
    }

    @Override
    public void setOutputSurface(@Nullable Surface surface) {
        this.surface = surface;
        if (outputStream == null) {
            return;
        }
        // An invalid surface is stored but not sent to the stream; null is passed through.
        if (surface == null || surface.isValid()) {
            outputStream.updateSurface(this.surface);
        }
    }

    @Override
    public synchronized void addFxModel(ITVKVideoFx fx) {
        if (fx == null) {
            return;
        }
        // If initSdk fails, the processor stays null and loadFx returns without loading anything,
        // so the effect is dropped.
        if (processor == null) {
            initSdk();
        }
        loadFx(fx);
    }

    @Override
    public synchronized void reset() {
        destroy();
    }

    @Override
    public ArrayList<ITVKVideoFx> getFxList() {
        // Returns a new list that callers can change freely; its order follows the HashMap and is
        // not fixed.
        ArrayList<ITVKVideoFx> fxList = new ArrayList<>();
        if (!fxModules.isEmpty()) {
            fxList.addAll(fxModules.keySet());
        }
        return fxList;
    }

    public void initSdk() {
        if (!MonetSDK.initSDK(TVKCommParams.getApplicationContext())) {
            LogUtil2.error("TVKPlayer[TVKMonetProcessor_VR]", "init monet sdk failed");
            return;
        }

        // Registers the crop black lists from player config before any processor is created.
        MonetSDK.addMonetConfig("CROP_INFO_CONFIG", new MonetCropConfig.Builder()
                .setModelBlackList(TVKMediaPlayerConfig.PlayerConfig.crop_black_list.getValue())
                .setManufacturerBlackList(TVKMediaPlayerConfig.PlayerConfig.crop_manufacturer_black_list.getValue())
                .setConfigEnable(true)
                .build());
        // Routes the SDK's log output into the player's log at matching levels.
        MonetSDK.setLogListener(new IMonetLogListener() {
            @Override
            public void v(String tag, String message) {
                LogUtil2.verbose(tag, message);
            }

            @Override
            public void d(String tag, String message) {
                LogUtil2.debug(tag, message);
            }

            @Override
            public void i(String tag, String message) {
                LogUtil2.info(tag, message);
            }

            @Override
            public void w(String tag, String message) {
                LogUtil2.warn(tag, message);
            }

            @Override
            public void e(String tag, String message) {
                LogUtil2.error(tag, message);
            }
        });
        proxyFactory = MonetSDK.createMonetProxyFactory();
        processor = proxyFactory.createMonetProcessor();
        monetContext = processor.initialize();
        // A null context means the processor could not start; destroy releases the processor just
        // created, leaving the object ready for another attempt.
        if (monetContext == null) {
            LogUtil2.error("TVKPlayer[TVKMonetProcessor_VR]", "init monet context failed");
            destroy();
            return;
        }

        inputStream = proxyFactory.createSurfaceInputStream(monetContext);
        outputStream = proxyFactory.createSurfaceOutputStream(monetContext);
        // Attaches a surface set earlier through setOutputSurface, but only while that surface is
        // still valid.
        if (surface != null && surface.isValid()) {
            outputStream.updateSurface(surface);
        }
    }

    public void destroy() {
        // There is nothing to release before initSdk has created a processor, so a second call
        // returns here.
        if (processor == null) {
            return;
        }
        fxModules.clear();
        inputStream = null;
        outputStream = null;
        monetContext = null;
        moduleChain = null;
        processor.destroy();
        processor = null;
    }

    @Override
    public void removeFx(ITVKVideoFx fx) {
        if (fx == null) {
            return;
        }
        removeModule(fx);
    }

    private void removeModule(ITVKVideoFx fx) {
        if (fx == null) {
            return;
        }
        // Tracked effects imply an existing chain and processor, since entries are only added
        // after both exist and destroy clears them.
        if (fxModules.containsKey(fx)) {
            IMonetModule module = fxModules.get(fx);
            fxModules.remove(fx);
            moduleChain.removeSingleModule((IMonetSingleInputModule) module);
            processor.updateModule(moduleChain);
        }
    }

    @Nullable
    @Override
    public SurfaceTexture getSurfaceTexture() {
        // Null until initSdk has created the input stream.
        if (inputStream != null) {
            return inputStream.getRenderObject();
        }
        return null;
    }

    private void loadFx(ITVKVideoFx fx) {
        if (fx == null || processor == null) {
            return;
        }
        // Adding the same effect again does nothing.
        if (fxModules.containsKey(fx)) {
            return;
        }

        // the chain is loaded on first use and only updated afterwards
        boolean needToLoad = false;
        if (moduleChain == null) {
            moduleChain = (MonetModuleChain) MonetSDK.createMonetProxyFactory()
                    .createSingleInputModule(monetContext, "MonetModuleChain");
            needToLoad = true;
        }
        try {
            // fx must be a MonetModuleFx; any other type fails the cast and surfaces as an
            // IllegalStateException.
            MonetModuleFx monetModuleFx = (MonetModuleFx) fx;
            IMonetModule module = monetModuleFx.getOrCreateModule(monetContext);
            // Only single-input modules join the chain and the map; other modules are not tracked,
            // but the processor is still loaded and run.
            if (module instanceof IMonetSingleInputModule) {
                moduleChain.addSingleModule((IMonetSingleInputModule) module);
                fxModules.put(fx, module);
            }
            // For a VR panorama module, the input stream's refresh loop is switched on.
            if (module instanceof IMonetVRPanoramaModule && inputStream != null) {
                inputStream.enableInputRefreshLoop(true);
            }

            // The first effect loads the chain with both streams; later effects only update the
            // already loaded chain, and the processor is then run again.
            if (needToLoad) {
                processor.loadModule(moduleChain, inputStream, outputStream);
            } else {
                processor.updateModule(moduleChain);
            }
            processor.run();

        } catch (Exception e) {
            LogUtil2.error("TVKPlayer[TVKMonetProcessor_VR]", "load moudlue exception" + e);
            // Only a failed first load resets the chain and the map, so the next addFxModel
            // creates and loads a fresh chain; a failed update leaves both as they are.
            if (needToLoad) {
                moduleChain = null;
                fxModules.clear();
            }
            throw new IllegalStateException(e);
        }
    }

    /**
     * Effect updates are accepted but ignored here.
     */
    @Override
    public void onFxUpdate(TVKVideoFxType type, @NonNull String param, @NonNull String ext) {
    }
}
