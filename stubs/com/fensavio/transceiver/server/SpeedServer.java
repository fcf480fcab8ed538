// Stand-in for the network speed server that the transceiver SDK (TransceiverManager) measures the
// network against: not the SDK's code but its far end, which is not to be had. Tests and tries start
// it at the host in the setting mirora.speed.server. It echoes each UDP probe that reaches the detect
// port (40000, NetworkDelayDetector) to its sender, and serves the bandwidth download
// (TransceiverManager.BANDWIDTH_PATH, a block of random bytes) over HTTP on a free port, whose base
// URL it puts in the setting mirora.speed.download. The code times the echoes and counts the bytes.
// A loopback echo mostly comes back within the detector's millisecond clock tick, which reads it as
// 0 ms and so as no answer: each echo leaves after the link's round-trip delay given to start(), as
// it would across a network.
package com.fensavio.transceiver.server;

import com.fensavio.transceiver.TransceiverManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SpeedServer {
    /** NetworkDelayDetector's detectPort. */
    public static final int DETECT_PORT = 40000;
    private static final int DOWNLOAD_BYTES = 4 * 1024 * 1024;

    private SpeedServer() {
    }

    public static void start(String host, int linkDelayMs) throws IOException {
        // another run on this machine may hold the port too: the system hands each probe to one of them
        DatagramSocket udp = new DatagramSocket(null);
        udp.setOption(StandardSocketOptions.SO_REUSEPORT, true);
        udp.bind(new InetSocketAddress(host, DETECT_PORT));
        ScheduledExecutorService link = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "speed-server-link"));
        daemon(() -> {
            byte[] buffer = new byte[2048];
            while (true) {
                DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                try {
                    udp.receive(probe);
                } catch (IOException e) {
                    return;
                }
                DatagramPacket echo = new DatagramPacket(Arrays.copyOf(probe.getData(), probe.getLength()),
                        probe.getLength(), probe.getSocketAddress());
                link.schedule(() -> {
                    try {
                        udp.send(echo);
                    } catch (IOException ignored) {
                        // the probe's sender is gone
                    }
                }, linkDelayMs, TimeUnit.MILLISECONDS);
            }
        }, "speed-server-echo").start();

        byte[] download = new byte[DOWNLOAD_BYTES];
        new Random().nextBytes(download);
        HttpServer http = HttpServer.create(new InetSocketAddress(host, 0), 0);
        http.createContext("/" + TransceiverManager.BANDWIDTH_PATH, exchange -> {
            exchange.sendResponseHeaders(200, download.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(download);
            }
        });
        http.start();
        System.setProperty("mirora.speed.download", "http://" + host + ":" + http.getAddress().getPort());
    }

    private static Thread daemon(Runnable run, String name) {
        Thread thread = new Thread(run, name);
        thread.setDaemon(true);
        return thread;
    }
}
