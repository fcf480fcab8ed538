/*
 * Pings the Wi-Fi gateway a given number of times and counts the slow delays. It then combines the
 * share of slow pings with the Wi-Fi signal level to pick one of three '#'-separated candidates.
 * The ip argument is only copied into the result and is never pinged. Any exception ends the work
 * early, and the result keeps the fields set so far plus the ProbeResult defaults.
 */
package com.tencent.mna.probe;

import android.content.Context;

import com.tencent.mna.base.utils.WifiUtil;
import com.tencent.mna.base.utils.PingUtil;

public class LinkProbe {

    public static LinkProbe.ProbeResult probeLinkQuality(Context context, String ip, int pingCount, int slowThreshold, double slowRatioLimit, String candidates) {
        LinkProbe.ProbeResult result = new LinkProbe.ProbeResult();

        try {
            result.ip = ip;
            int slowCount = 0;
            StringBuilder samples = new StringBuilder();
            String gatewayIp = WifiUtil.getGatewayIp(context);

            // Each delay above slowThreshold counts as slow, and samples are comma-joined with no
            // trailing comma, e.g. pings of 12, 80, 15 give "12,80,15".
            for(int index = 0; index < pingCount; ++index) {
                int delay = PingUtil.ping(gatewayIp, 1);
                if (delay > slowThreshold) {
                    ++slowCount;
                }

                samples.append(delay);
                if (index < pingCount - 1) {
                    samples.append(',');
                }
            }

            if (samples.length() > 0) {
                result.pingSamples = samples.toString();
            }

            int level = WifiUtil.getSignalLevel(context);
            // Example: 2 slow of 5 gives 0.4, which beats a limit of 0.3; with pingCount 0 the
            // ratio is 0.0.
            double slowRatio = pingCount > 0 ? (double)slowCount / (double)pingCount : 0.0D;
            String[] parts = candidates.split("#");
            // Levels 1 and 2 pick the first candidate whatever the pings gave, 3 and 4 need the
            // slow ratio, and any other level leaves hit at 0 while still setting netType.
            if (parts != null && parts.length >= 3 && level > 0) {
                result.netType = level;
                if (level > 0 && level <= 2) {
                    result.selectedIp = parts[0];
                    result.hit = 1;
                } else if (level == 3 && slowRatio > slowRatioLimit) {
                    result.selectedIp = parts[1];
                    result.hit = 1;
                } else if (level == 4 && slowRatio > slowRatioLimit) {
                    result.selectedIp = parts[2];
                    result.hit = 1;
                }
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    public static class ProbeResult {
        public String ip = "";
        public int hit = 0;
        public String selectedIp = "通畅";
        public String pingSamples = "";
        public int netType = 0;

        public ProbeResult() {
        }
    }
}
