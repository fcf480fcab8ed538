/*
 * Decides whether the current main channel is permitted by checking it, ignoring case, against a
 * pipe-separated block list; an empty channel or an empty list always passes.
 */
package app.core;

import android.text.TextUtils;

import com.tencent.gamermm.interfaze.GamerProvider;

public final class ChannelFilter {

    public static String[] blockedChannels = new String[0];

    public static boolean isChannelAllowed() {
        String channel = GamerProvider.providerMonitor()
                .getMainChannel();
        if (TextUtils.isEmpty(channel)) {
            return true;
        }
        String[] channels = blockedChannels;
        for (String s : channels) {
            if (channel.equalsIgnoreCase(s)) {
                return false;
            }
        }
        return true;
    }

    public static void setBlockedChannels(String blocked) {
        // For example, "a|B" blocks the channels a, A, b and B.
        ChannelFilter.blockedChannels = blocked.split("\\|");
    }

}
