package com.tencent.mirora.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mirora.BuildConfig;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

/**
 * The install channel the APK was built for: manifest meta-data UFO_CHANNEL, else the build flavour.
 */
public class ApkChannelUtils {

    public static String getChannel() {
        Bundle metaData = ApplicationUtils.getMetaDataBundle();
        String channel = metaData == null ? null : metaData.getString("UFO_CHANNEL");
        return TextUtils.isEmpty(channel) ? BuildConfig.FLAVOR : channel;
    }
}
