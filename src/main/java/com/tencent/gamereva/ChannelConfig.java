/*
 * Holds a blacklist of channel names and decides whether downloads are allowed for the app's main
 * channel.
 */
package com.tencent.gamereva;

import android.text.TextUtils;

import com.tencent.gamermm.interfaze.GamerProvider;

public final class ChannelConfig {

    /**
     * Stays empty until initDownloadBlackList runs, so before then every channel is allowed.
     */
    private static String[] DownloadBlackList = new String[]{};

    public static void initDownloadBlackList(String data) {
        // The pipe is escaped because split takes a regex, so "a|B" gives ["a", "B"].
        DownloadBlackList = data.split("\\|");
    }

    public static boolean allowDownload() {
        String channel = GamerProvider.providerMonitor().getMainChannel();
        // A channel matches the blacklist ignoring case, and an empty main channel always allows
        // downloads.
        if (TextUtils.isEmpty(channel)) {
            return true;
        }

        for (String s : DownloadBlackList) {
            if (channel.equalsIgnoreCase(s)) {
                return false;
            }
        }
        return true;
    }

}
