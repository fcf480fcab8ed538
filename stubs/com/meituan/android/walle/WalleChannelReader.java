// Stand-in for walle's WalleChannelReader (not served by a registry): reads the channel that a
// packaging step writes into the APK. This build has no such step, so no channel is found and it
// answers null (callers then use their default channel).
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
