/*
 * Picks the install channel at startup. The channel already held by the monitor provider is either
 * kept or replaced by the channel written into the APK, following the rules in replaceChannel. A
 * null or empty result leaves the stored channel as it is.
 */
package com.tencent.gamereva;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;

public class ChannelHelper {

    public static void setupChannel(Context context) {
        IMonitorProvider provider = GamerProvider.providerMonitor();
        String newChannel = replaceChannel(context, provider.getCompleteChannel());
        if (!TextUtils.isEmpty(newChannel)) {
            provider.setInstallChannel(newChannel);
        }
    }

    /**
     * 当前渠道为空时从Apk读取；当前渠道不含"0F"时，只有Apk渠道含"0F"才替换
     */
    private static String replaceChannel(Context context, String completeChannel) {
        if (TextUtils.isEmpty(completeChannel)) {
            return getChannelFromApk(context);
        }

        if (completeChannel.contains("0F")) {
            return null;
        }

        String channelFromApk = getChannelFromApk(context);
        // For example, a stored "abc" with APK channel "x0Fy" returns "x0Fy". The same stored
        // value with APK channel "custom" returns null, so "abc" is kept.
        return channelFromApk.contains("0F") ? channelFromApk : null;
    }

    private static String getChannelFromApk(Context context) {
        String channel = WalleChannelReader.getChannel(context);
        // Falls back to "custom" when the APK carries no channel, so this method never returns an
        // empty value.
        return TextUtils.isEmpty(channel) ? "custom" : channel;
    }
}
