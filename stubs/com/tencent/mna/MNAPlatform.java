// Stand-in for the MNA (mobile network acceleration / diagnosis) SDK's entry point
// com.tencent.mna.MNAPlatform. The diagnosis service behind it is not rebuilt: the settings are kept,
// and a network query ("kartin") is measured here, off the main thread, and answered later on the
// main thread through the observer set at that time: the network type is the device's connection,
// and each hop's delay is the time a TCP connection to the probe address takes (this stand-in sees
// no router or base station). The probe address is the setting mirora.mna.probe ("host:port"), else
// the app's server (mirora.server.url). No connection or no probe answers flag QUERY_FAILED with
// network -1, the SDK's "no result".
package com.tencent.mna;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class MNAPlatform {

    /** The flag OnQueryKartinNotify carries when the query could not be made. */
    public static final int QUERY_FAILED = -1;
    /** The flag of a query that measured the network. */
    public static final int QUERY_OK = 0;
    /** The network codes of the SDK: 2G 1, 3G 2, 4G 3, WIFI 4, 5G 7; -1 no result. */
    private static final int NETWORK_NONE = -1;
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private static volatile MNAObserver sObserver;
    private static volatile boolean sInited;
    private static volatile String sUserName = "";

    private MNAPlatform() {
    }

    public static void MNAInit(Context context, String appId, boolean debug, int zoneId,
                               boolean reportEnabled, boolean ipv6, String extra) {
        sInited = true;
    }

    public static void MNASetUserName(int accountType, String userName) {
        sUserName = userName == null ? "" : userName;
    }

    public static void MNASetObserver(MNAObserver observer) {
        sObserver = observer;
    }

    public static void MNAQueryKartin(final String tag) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int network = networkCode();
                final int router = network == NETWORK_NONE ? -1 : probeDelay();
                final int export = router < 0 ? -1 : probeDelay();
                final int direct = export < 0 ? -1 : probeDelay();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        MNAObserver observer = sObserver;
                        if (observer == null) {
                            return;
                        }
                        if (direct < 0) {
                            String desc = network == NETWORK_NONE ? "no network" : "probe not reachable";
                            observer.OnQueryKartinNotify(tag, QUERY_FAILED, desc, NETWORK_NONE, 0, 0, QUERY_FAILED,
                                    desc, 0, QUERY_FAILED, desc, 0, QUERY_FAILED, desc, 0, 0, desc, QUERY_FAILED, 0,
                                    QUERY_FAILED, desc, QUERY_FAILED, desc, 0);
                            return;
                        }
                        // One device on the link: this one.
                        observer.OnQueryKartinNotify(tag, QUERY_OK, "ok", network, 0, router, status(router),
                                router + "ms", export, status(export), export + "ms", 1, 0, "1", 0, 0, "",
                                0, direct, status(direct), direct + "ms", 0, "up", 1);
                    }
                });
            }
        }, "mna-kartin").start();
    }

    /** 0 good (up to 50 ms), 1 fair (up to 150 ms), 2 poor. */
    private static int status(int delayMs) {
        return delayMs <= 50 ? 0 : delayMs <= 150 ? 1 : 2;
    }

    private static int networkCode() {
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_WIFI:
            case NETWORK_ETHERNET:
                return 4;
            case NETWORK_5G:
                return 7;
            case NETWORK_4G:
                return 3;
            case NETWORK_3G:
                return 2;
            case NETWORK_2G:
                return 1;
            case NETWORK_NO:
                return NETWORK_NONE;
            default:
                return 0;
        }
    }

    /** Milliseconds a TCP connection to the probe address takes; -1 when there is none or it fails. */
    private static int probeDelay() {
        String probe = System.getProperty("mirora.mna.probe");
        String host;
        int port;
        if (probe != null && probe.contains(":")) {
            host = probe.substring(0, probe.lastIndexOf(':'));
            port = Integer.parseInt(probe.substring(probe.lastIndexOf(':') + 1));
        } else {
            String server = System.getProperty("mirora.server.url");
            if (server == null) {
                return -1;
            }
            Uri uri = Uri.parse(server);
            host = uri.getHost();
            port = uri.getPort() > 0 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
        }
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            return (int) ((System.nanoTime() - start) / 1_000_000L);
        } catch (Exception e) {
            return -1;
        }
    }
}
