/*
 * Sends content through NativeBridge.sendTimed, tagged with a device-derived id and a per-instance
 * session id. The realTime argument picks one of two flags.
 */
package com.tencent.mna.base.upload;

import com.tencent.mna.base.context.AppContext;
import com.tencent.mna.base.jni.NativeBridge;
import com.tencent.mna.base.utils.DeviceInfo;
import com.tencent.mna.network.type.NetworkInfo2;

/**
 * 附带设备标识与会话标识发送数据的上报器
 */
public class TimedUploader extends BaseUploader {
    private static int normalFlag = 12;
    private static int realTimeFlag = 13;
    private int sessionId = 0;
    private long timestamp = 0;

    private void initSession() {
        timestamp = DeviceInfo.getUniqueId(AppContext.getContext(), true);
        String t = timestamp + "" + System.currentTimeMillis();
        // Runs once from the constructor, so all sends share one session id. The id is the String
        // hash of the device id joined with the current time in milliseconds: 42 and 1000 give
        // "421000".hashCode().
        sessionId =  t.hashCode();
    }

    public TimedUploader(String ip, int port, int waitTimeoutMs, NetworkInfo2 networkInfo) {
        super(ip, port, waitTimeoutMs, networkInfo);
        initSession();
    }

    /**
     * send
     *
     * @param cmdId    发送cmdId
     * @param content  发送数据
     * @param realTime 实时
     * @return int
     */
    @Override
    public int send(int cmdId, String content, boolean realTime) {
        // With no payload it returns -1 before either counter advances.
        if (payload == null) {
            return -1;
        }
        int oneFlag;
        if (realTime) {
            oneFlag = realTimeFlag;
        } else {
            oneFlag = normalFlag;
        }

        // Both counters advance on every attempt, whether or not it succeeds. The int cast keeps
        // only the low 32 bits of the device id.
        int ret = NativeBridge.sendTimed(networkInfo, payload, closed, sequence.incrementAndGet(), oneFlag,(int) timestamp, sessionId, requestCounter.incrementAndGet(), content, cmdId);
        ret = handleResult(ret);
        updateStatus(ret);
        return ret;
    }
}
