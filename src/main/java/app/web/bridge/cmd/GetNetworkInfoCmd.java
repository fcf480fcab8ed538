/*
 * Answers getNetworkInfo with a JSON object holding one networkType string. getNetworkState reads
 * the active network from ConnectivityManager and returns WIFI, a mobile generation label from
 * toNetworkLabel, UNKNOWN for other network types, or NONE when no network is available.
 */
package app.web.bridge.cmd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

public class GetNetworkInfoCmd extends JsBridgeCmd {

    public GetNetworkInfoCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    /**
     * Serialized by Gson, so the field name networkType is the key the page reads.
     */
    public static class NetworkInfoResult {
        public String networkType;
    }

    @Override
    public void execute() {
        NetworkInfoResult result = new NetworkInfoResult();
        result.networkType = getNetworkState();
        reply(new Gson().toJson(result));
    }

    @Override
    public String getCmdName() {
        return "getNetworkInfo";
    }

    /**
     * Maps mobile generations to labels; any other enum value yields Unknown, spelled differently
     * from the UNKNOWN that getNetworkState uses for non-mobile types.
     */
    public final String toNetworkLabel(NetworkUtils.NetworkType networkType) {
        switch (networkType) {
            case NETWORK_2G:
                return "2G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_4G:
                return "4G";
            case NETWORK_5G:
                return "5G";
            case NETWORK_WIFI:
                return "WIFI";
            default:
                return "Unknown";
        }
    }

    public final String getNetworkState() {
        // Stays NONE when the service is missing or the active network is null or unavailable.
        String netState = "NONE";
        ConnectivityManager connManager = (ConnectivityManager) host.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return netState;
        }

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            // WIFI returns early, so only the mobile and other branches reach the log line below.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The generation comes from NetworkUtils rather than from NetworkInfo, e.g. a
                // cellular network that NetworkUtils reports as NETWORK_4G gives 4G.
                netState = toNetworkLabel(NetworkUtils.getNetworkType());
            } else {
                netState = "UNKNOWN";
            }
        }

        GULog.i("ufo", "JsBridge" + "获取网络类型：" + netState);
        return netState;
    }
}
