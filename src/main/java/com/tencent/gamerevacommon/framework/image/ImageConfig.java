/*
 * Fixed image-loading settings exposed as static getters, plus snapShot, which formats them as one
 * labelled text line per setting for logging or inspection.
 */
package com.tencent.gamerevacommon.framework.image;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import java.util.List;

public class ImageConfig {
    public static final String TAG = "UFO-image";

    /**
     * 是否强制使用RBG565位图来解码
     */
    public static boolean isForceRgb565() {
        return true;
    }

    /**
     * 下载线程池最大线程数
     */
    public static int getMaxThreads() {
        return 3;
    }

    /**
     * Both multipliers are annotated to lie in (0, 1]; snapShot labels them as heap multipliers
     * for high- and low-quality devices.
     */
    @FloatRange(from = 0, fromInclusive = false, to = 1.0)
    public static float getMultiplierInHighQualityDevice() {
        return 0.4f;
    }

    @FloatRange(from = 0, fromInclusive = false, to = 1.0)
    public static float getMultiplierInLowQualityDevice() {
        return 0.33f;
    }

    @Nullable
    public static List<String> getEffectList() {
        List<String> effectList = null;
        return effectList;
    }

    public static String snapShot() {
        StringBuilder sb = new StringBuilder();
        sb.append("isForceRgb565 = ").append(isForceRgb565()).append("\n");
        sb.append("downLoadMaxThreads = ").append(getMaxThreads()).append("\n");
        sb.append("highQualityheapMultiplier = ").append(getMultiplierInHighQualityDevice()).append("\n");
        sb.append("lowQualityheapMultiplier = ").append(getMultiplierInLowQualityDevice()).append("\n");
        // While getEffectList returns null the loop is skipped; otherwise each name follows an
        // "effectPath = " label, and the getter is called once for the check and once for the
        // loop.
        if (getEffectList() != null) {
            for (String name : getEffectList()) {
                sb.append("effectPath = ").append(name);
            }
        }
        return sb.toString();
    }
}
