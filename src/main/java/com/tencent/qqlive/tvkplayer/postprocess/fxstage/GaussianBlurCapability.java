/*
 * Decides whether the Gaussian blur overlay effect can run on this device. The config switch must
 * be on, the device model must not appear in the comma-separated blacklist, and the OS must be API
 * level 27 or higher.
 */
package com.tencent.qqlive.tvkplayer.postprocess.fxstage;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.AppInfoUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

public class GaussianBlurCapability {

    private static GaussianBlurCapability instance = null;

    private GaussianBlurCapability() {
    }

    public static synchronized GaussianBlurCapability getInstance() {
        if (null == instance) {
            instance = new GaussianBlurCapability();
        }
        return instance;
    }

    public boolean isSupported() {
        try {
            if (!TVKMediaPlayerConfig.PlayerConfig.enable_gaussianblur_effect.getValue()) {
                return false;
            }

            boolean bUnsupported = false;
            if (!TextUtils.isEmpty(TVKMediaPlayerConfig.PlayerConfig.gaussianblur_effect_blacklist.getValue())) {
                // Entries are compared whole and case-insensitively without trimming, so the list
                // "X1,x2" matches model "X2", but "X1, x2" does not because of the space.
                String[] blackModels = TVKMediaPlayerConfig.PlayerConfig.gaussianblur_effect_blacklist.getValue().split(",");
                String model = AppInfoUtil.getDeviceModel();
                for (int i = 0; i < blackModels.length; i++) {
                    if (model.equalsIgnoreCase(blackModels[i])) {
                        bUnsupported = true;
                        LogUtil2.info("TVKMonet[TVKMonetCapibility]", "do not supportGaussianBlurVideoOverlayEffect" + model);
                    }
                }
            }
            if (bUnsupported) {
                return false;
            }

            return Build.VERSION.SDK_INT >= 27;

        } catch (Exception e) {
            // Any exception while reading config or the model is logged and treated as
            // unsupported.
            LogUtil2.info("TVKMonet[TVKMonetCapibility]", "supportGaussianBlurVideoOverlayEffect\uff1a" + e.toString());
        }

        return false;
    }
}
