/*
 * Holds one lazily created, process-wide channel setting: an enabled flag and the main channel
 * name, which is read from the provider when the instance is built.
 */
package app.channel;

import com.tencent.gamermm.interfaze.GamerProvider;

public class ChannelConfig {
    public static volatile ChannelConfig instance = null;

    public boolean enabled = true;
    public String channel = GamerProvider.providerMonitor().getMainChannel();

    public static ChannelConfig getInstance() {
        // Double-checked locking, with the volatile field, creates the instance only once across
        // threads.
        if (instance == null) {
            synchronized (ChannelConfig.class) {
                if (instance == null) {
                    instance = new ChannelConfig();
                }
            }
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }
}
