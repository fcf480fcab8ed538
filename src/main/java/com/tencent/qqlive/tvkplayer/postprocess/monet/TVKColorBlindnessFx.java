/*
 * Color-blindness correction effect backed by the Monet color blindness module. The selected mode
 * is cached so that getOrCreateModule can apply it when the module is obtained, and
 * setColorBlindMode can apply it at once to an existing module. setColorBlindMode also reports the
 * new mode as JSON to an optional FxCallback.
 */
package com.tencent.qqlive.tvkplayer.postprocess.monet;

import com.tencent.monet.api.MonetContext;
import com.tencent.monet.api.module.IMonetModule;
import com.tencent.monet.api.module.singleinput.IMonetColorBlindnessModule;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKColorBlindnessFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.TVKVideoFxType;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TVKColorBlindnessFx extends MonetModuleFx implements ITVKColorBlindnessFx {

    private FxCallback callback;

    private String correctionName = "RedColorBlindnessCorrection";

    private Logger2 logger = new TagLogger(null, "TVKColorBlindnessFx");
    private String colorBlindMode = "PROTANOPIA";

    /**
     * Maps each supported mode to the string passed to the module; any other mode yields null from
     * get.
     */
    private HashMap<String, String> modeNames = new HashMap<String, String>() {
        {
            put("DEFAULT", "DEFAULT");
            put("DEUTERANOPIA", "DEUTERANOPIA");
            put("PROTANOPIA", "PROTANOPIA");
            put("TRITANOPIA", "TRITANOPIA");
        }
    };

    @Override
    public IMonetModule getOrCreateModule(MonetContext monetContext) {
        // Applies the cached mode and the tritan LUT path whenever the module is obtained, so
        // settings made before it existed still take effect; the LUT path is set for every mode.
        IMonetModule module = super.getOrCreateModule(monetContext);
        if (module instanceof IMonetColorBlindnessModule) {
            final IMonetColorBlindnessModule colorBlindnessModule =
                    (IMonetColorBlindnessModule) module;
            colorBlindnessModule.setColorBlindnessMode(modeNames.get(colorBlindMode));
            colorBlindnessModule.setLutPath(
                    TVKCommParams.getAssetCacheFilePath() + File.separator + "dichromat_lut_tritan.png");
        }
        return module;
    }

    @Override
    public void setColorBlindMode(String mode) {
        // mode must be non-null because equals is called on it; it is cached even when no module
        // exists yet.
        this.colorBlindMode = mode;

        if (mode.equals("PROTANOPIA")) {
            correctionName = "RedColorBlindnessCorrection";
        }
        if (mode.equals("DEUTERANOPIA")) {
            correctionName = "GreenColorBlindnessCorrection";
        }
        if (mode.equals("TRITANOPIA")) {
            correctionName = "BlueYellowColorBlindnessCorrect";
        }

        // For TRITANOPIA the payload is
        // {"color_blindness_mode":"TRITANOPIA","color_blindness_path":"<asset
        // cache>/dichromat_lut_tritan.png"}; other modes carry only the mode key.
        JSONObject json = new JSONObject();
        try {
            json.put("color_blindness_mode", mode);
            if (mode.equals("TRITANOPIA")) {
                json.put("color_blindness_path",
                        TVKCommParams.getAssetCacheFilePath() + File.separator + "dichromat_lut_tritan.png");
            }
            if (null != this.callback) {
                this.callback.onFxUpdate(TVKVideoFxType.EFFECT_COLOR_BLINDNESS, "", json.toString());
            }
        } catch (JSONException e) {
            logger.logError("generate json error" + e.toString());
        }

        // The module field is read once, so the type check and the call use the same object.
        IMonetModule curModule = this.module;
        if (null == curModule || !(curModule instanceof IMonetColorBlindnessModule)) {
            return;
        }

        IMonetColorBlindnessModule colorBlindnessModule = ((IMonetColorBlindnessModule) curModule);
        colorBlindnessModule.setColorBlindnessMode(modeNames.get(mode));
    }

    @Override
    public String getModuleName() {
        return "MonetColorBlindnessModule";
    }
}
