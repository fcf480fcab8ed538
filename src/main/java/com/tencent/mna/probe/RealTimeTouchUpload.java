/*
 * Sends touch-frame timing as JSON through one shared uploader kept in static fields. init records
 * the port and, in a task on TaskExecutor, creates the uploader once. upload builds a payload and
 * stores the delay the uploader returns, so the next payload carries it as lastdelay. release
 * closes and clears the uploader and sets port to 0, after which upload and release do nothing
 * until init runs again.
 */
package com.tencent.mna.probe;

import com.tencent.mna.base.app.AppContext;
import com.tencent.mna.base.app.TaskExecutor;
import com.tencent.mna.base.jni.NativeBridge;
import com.tencent.mna.base.upload.ValueUploader;
import com.tencent.mna.base.utils.Logger2;
import com.tencent.mna.base.utils.DeviceInfo;
import com.tencent.mna.config.NetState;

import org.json.JSONObject;

public class RealTimeTouchUpload {

    /**
     * Read on the calling thread in upload and release, and written inside executor tasks.
     */
    private static volatile int port;
    private static ValueUploader socket;
    /**
     * -10000 marks that no upload has returned a delay yet; init resets it to this value.
     */
    private static int lastDelay = -10000;
    private static String devId = "";

    public static int setLastDelay(int delay) {
        return lastDelay = delay;
    }

    public static int setPort(int newPort) {
        return port = newPort;
    }

    public static String getDevId() {
        return devId;
    }

    public static int getLastDelay() {
        return lastDelay;
    }

    public static ValueUploader setSocket(ValueUploader uploader) {
        return socket = uploader;
    }

    public static ValueUploader getSocket() {
        return socket;
    }

    public static String setDevId(String id) {
        return devId = id;
    }

    public static void init(final String ip, final int serverPort) {
        // Port is set at once, so an upload submitted before the creation task has run passes the
        // port check but may find no socket and send nothing.
        port = serverPort;
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // A repeated init while a socket exists does nothing inside the task, though port
                // was already overwritten above.
                if (RealTimeTouchUpload.getSocket() == null) {
                    RealTimeTouchUpload.setSocket(new ValueUploader(NativeBridge.createHandle(300), ip, serverPort));
                    RealTimeTouchUpload.setPort(serverPort);
                    RealTimeTouchUpload.setLastDelay(-10000);
                    RealTimeTouchUpload.setDevId(String.valueOf(DeviceInfo.getDeviceId(AppContext.getContext(), true)));
                    Logger2.info("RealTimeTouchUpload init with ip:" + ip + ", port:" + serverPort);
                }

            }
        });
    }

    public static void upload(final String firstFrameId, final String frameTimes) {
        if (port == 0) {
            Logger2.info("RealTimeTouchUpload upload failed for port 0");
        } else {
            TaskExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    if (RealTimeTouchUpload.getSocket() != null) {
                        try {
                            JSONObject json = new JSONObject();
                            // lastdelay is the value returned by the previous upload, or -10000
                            // before the first. If building or sending throws, the payload is
                            // dropped and lastDelay keeps its old value.
                            json.put("lastdelay", RealTimeTouchUpload.getLastDelay())
                                    .put("stime", String.valueOf(System.currentTimeMillis()))
                                    .put("appid", NetState.networkName)
                                    .put("pvpid", NetState.publicIp)
                                    .put("devid", RealTimeTouchUpload.getDevId())
                                    .put("FirstFrameID", String.valueOf(firstFrameId))
                                    .put("FrameTimes", String.valueOf(frameTimes))
                                    .put("openid", NetState.ssid);
                            String payload = json.toString();
                            int delay = RealTimeTouchUpload.getSocket().upload(500, payload);
                            RealTimeTouchUpload.setLastDelay(delay);
                            Logger2.info("RealTimeTouchUpload upload delay:" + delay + ", len:" + payload.length() + ", json:" + payload);
                        } catch (Exception ignored) {
                        }
                    }

                }
            });
        }
    }

    public static void release() {
        if (port == 0) {
            Logger2.info("RealTimeTouchUpload release failed for port 0");
        } else {
            TaskExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    if (RealTimeTouchUpload.getSocket() != null) {
                        RealTimeTouchUpload.getSocket().close();
                        // Clearing the socket lets a later init build a new uploader, and port 0
                        // makes every later upload return at the port check.
                        RealTimeTouchUpload.setSocket(null);
                        RealTimeTouchUpload.setPort(0);
                        Logger2.info("RealTimeTouchUpload release");
                    }

                }
            });
        }
    }
}
