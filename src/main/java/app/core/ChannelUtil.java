package app.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.walle.WalleChannelReader;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;

/**
 * Multi-channel making
 */

public class ChannelUtil {


    /**
     * Read the channel from the APK and return the default value if the reading fails, that is,
     * "custom"
     *
     * @param context context
     * @return channel info
     */
    public static String readChannel(Context context) {
        String channel = WalleChannelReader.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = "custom";
        }
        return channel;
    }

    /**
     * Returns the APK channel when the given channel is empty, or when only the APK channel
     * contains "0F"; otherwise null.
     * @param context Any Context
     * @param channel the currently saved channel
     * @return channel
     */
    public static String resolveChannel(Context context, @Nullable String channel) {
        if (TextUtils.isEmpty(channel)) {
            return readChannel(context);
        }
        // A saved channel containing "0F" is kept as it is, so null tells the caller not to
        // overwrite it.
        if (channel.contains("0F")) {
            return null;
        }
        String apkChannel = readChannel(context);
        // The APK channel replaces a saved channel only when the APK channel contains "0F" and the
        // saved one does not.
        if (apkChannel.contains("0F")) {
            return apkChannel;
        }
        return null;
    }

    public static void saveInstallChannel(Context context) {
        IMonitorProvider monitor = GamerProvider.providerMonitor();
        // The install channel is written only when resolveChannel returns a non-empty value.
        String apkChannel = resolveChannel(context, monitor.getCompleteChannel());
        if (!TextUtils.isEmpty(apkChannel)) {
            monitor.setInstallChannel(apkChannel);
        }
    }
}
