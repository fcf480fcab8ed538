/*
 * Parses a big-endian binary record into a tag, a header and a list of per-hop timing entries,
 * then derives network delays from those timestamps. A caller first runs init on the raw bytes.
 * The nested header and entry types read their fields in sequence from the same slice, so their
 * read order fixes the wire layout. parseDelay then pairs matching timestamps and fills the delta
 * fields. Those fields start at -1, so the getters report -1 until a pairing succeeds.
 */
package org.pelvoria;

import sdk.base.core.common.util.tools.BufferUtils;
import sdk.base.core.common.util.tools.DeviceInfo;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.gamematrix.xfcg.rtc.log.XfCgRtcLog;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class YjpSeiPacket {

    private static final String TAG = "SEI";

    private static final String UUID_TXCG = "TXCG";
    private static final String UUID_DTUI = "DTUI";

    /**
     * Length passed to readString for the leading tag; the two tag constants are four characters
     * to match it.
     */
    private static final int UUID_LENGTH = 4;

    public static boolean isTXCG(String uuid) {
        return UUID_TXCG.equals(uuid);
    }

    public static boolean isDTUI(String uuid) {
        return UUID_DTUI.equals(uuid);
    }

    public String uuid;
    public short packetSize;
    public byte msgType;
    public byte which;
    public long msgTimestamp;
    public StRttDetectionHeader rttDetectionHeader;
    /**
     * Filled in wire order by init, which appends without clearing. parseDelay relies on that
     * order when it nests timestamp pairs.
     */
    public List<StRttInfo> rttInfos = new ArrayList<>();

    // 以下是一个帧带的RTT信息，用以计算网络延时
    private int clientDelta = -1;
    private int cdnDelta = -1;
    private int serverDelta = -1;
    private long clientStartMs = -1; // 发送时间戳

    /**
     * @return 客户端首尾时间戳之差，获取不到时为-1
     */
    public int getClientDelta() {
        return clientDelta;
    }

    /**
     * @return cdn首尾时间戳之差，获取不到时为-1
     */
    public int getCdnDelta() {
        return cdnDelta;
    }

    /**
     * @return 服务器首尾时间戳之差，获取不到时为-1
     */
    public int getServerDelta() {
        return serverDelta;
    }

    /**
     * @return 计算等待链路的延时.获取不到时为-1
     */
    public int getClientCdnDelay() {
        // Example: clientDelta 60 and cdnDelta 35 give 25. If either value is still -1, the result
        // is -1.
        if (clientDelta >= 0 && cdnDelta >= 0) {
            return clientDelta - cdnDelta;
        }
        return -1;
    }

    /**
     * @return 计算等待链路的延时.获取不到时为-1
     */
    public int getCndServerDelay() {
        if (serverDelta >= 0 && cdnDelta >= 0) {
            return cdnDelta - serverDelta;
        }
        return -1;
    }

    /**
     * @return 计算等待链路的延时.获取不到时为-1
     */
    public int getClientServerDelay() {
        if (clientDelta >= 0 && serverDelta >= 0) {
            return clientDelta - serverDelta;
        }
        return -1;
    }

    /**
     * @return 发送时间戳, 获取不到时为-1
     */
    public long getClientStartMs() {
        return clientStartMs;
    }

    /**
     * Returns false rather than throwing when the declared size is out of range or any read runs
     * past the bytes. Fields read before the failure keep their values, and entries already parsed
     * stay in rttInfos.
     */
    public boolean init(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        try {
            uuid = BufferUtils.readString(buffer, UUID_LENGTH);
            packetSize = buffer.getShort();
            // packetSize counts the bytes after the tag and the size field. It must fit in what is
            // left, so the slice below cannot exceed the input.
            if (packetSize < 0 || packetSize > data.length || packetSize > buffer.remaining()) {
                // 参数解析错误
                return false;
            }
            // Header and entries are read from this slice, so they stop at packetSize even when
            // trailing bytes follow in data.
            ByteBuffer buf = BufferUtils.readSlice(buffer, packetSize);
            msgType = buf.get();
            which = buf.get();
            msgTimestamp = buf.getLong();
            rttDetectionHeader = new StRttDetectionHeader();
            rttDetectionHeader.init(buf);
            int rttInfoMinSize = StRttInfo.FIXED_SIZE;
            // Entries are read while at least FIXED_SIZE bytes remain, and a shorter tail is left
            // unread. An entry whose extension runs past the slice throws
            // BufferUnderflowException, which makes init return false.
            while (buf.remaining() >= rttInfoMinSize) {
                XfCgRtcLog.v(TAG, "sei packet remain size: " + buf.remaining());
                StRttInfo info = new StRttInfo();
                info.init(buf);
                rttInfos.add(info);
            }
            XfCgRtcLog.v(TAG, "last sei packet remain size: " + buf.remaining());
        } catch (BufferUnderflowException e) {
            // 参数解析错误
            XfCgRtcLog.e(TAG, "sei packet parse error: " + e);
            return false;
        }
        return true;
    }

    /**
     * now is used only when an odd number of timestamps is kept; it is then paired with the first
     * kept timestamp.
     */
    public void parseDelay(long now) {
        // Counts entries per IP, so that only IPs appearing exactly twice are kept below. Every
        // entry with IP 0 is kept regardless of its count.
        Map<Integer, Integer> map = new HashMap<>();
        for (StRttInfo info : rttInfos) {
            Integer v = map.get(info.uiServiceIp);
            v = v == null ? 0 : v;
            map.put(info.uiServiceIp, v + 1);
        }

        List<Pair<Integer, Long>> times = new ArrayList<>();
        for (StRttInfo info : rttInfos) {
            if (info.uiServiceIp == 0 || DeviceInfo.getOrDefault(map, info.uiServiceIp, 0) == 2) {
                times.add(new Pair<>(info.uiServiceIp, info.ulTimestamp));
            }
        }
        // Example: five kept stamps get a sixth, with the value now and the first stamp's IP, so
        // the outermost pair runs from the first stamp to now.
        if (times.size() % 2 > 0) {
            // 奇数数量时，用本地时间戳与第一个时间点配对
            XfCgRtcLog.v(TAG, "add local timestamp: " + now + " for calculate");
            Pair<Integer, Long> first = times.get(0);
            times.add(new Pair<>(first.first, now));
        }
        StringBuilder builder = new StringBuilder();
        builder.append("rtt_infos: \n");
        for (Pair<Integer, Long> item : times) {
            builder.append(item.first).append(": ").append(item.second).append("\n");
        }
        XfCgRtcLog.v(TAG, builder.toString());
        int nTimeCnt = times.size();
        // Six stamps nest as client 0/5, cdn 1/4 and server 2/3. Example: stamps 1000, 1010, 1020,
        // 1030, 1045 and 1060 give clientDelta 60, cdnDelta 35 and serverDelta 10. The getters
        // then return 25, 25 and 50. Any count other than 6 or 4 leaves every field untouched.
        if (nTimeCnt == 6) {
            int nS2CStartTime = 0;
            int nS2CEndTime = 5;
            int nCdnStartTime = 1;
            int nCdnEndTime = 4;
            int nServerStartTime = 2;
            int nServerEndTime = 3;
            Pair<Integer, Long> tS2CStart = times.get(nS2CStartTime);
            Pair<Integer, Long> tS2CEnd = times.get(nS2CEndTime);
            Pair<Integer, Long> tServerStart = times.get(nServerStartTime);
            Pair<Integer, Long> tServerEnd = times.get(nServerEndTime);
            Pair<Integer, Long> tCdnStart = times.get(nCdnStartTime);
            Pair<Integer, Long> tCdnEnd = times.get(nCdnEndTime);
            // Set before the check below, so it keeps the first stamp even when the pairing is
            // rejected.
            clientStartMs = tS2CStart.second;
            // Each pair must share an IP and must not run backwards in time. Otherwise the method
            // returns and the deltas keep their previous values.
            if (!Objects.equals(tS2CStart.first, tS2CEnd.first) || tS2CStart.second > tS2CEnd.second
                    || !Objects.equals(tCdnStart.first, tCdnEnd.first) || tCdnStart.second > tCdnEnd.second
                    || !Objects.equals(tServerStart.first, tServerEnd.first) || tServerStart.second > tServerEnd.second) {
                XfCgRtcLog.e(TAG, "parse delay error, time error!");
                return;
            }
            long s2cDelta = tS2CEnd.second - tS2CStart.second;
            long cdnDelta = tCdnEnd.second - tCdnStart.second;
            long serverDelta = tServerEnd.second - tServerStart.second;
            // The casts narrow to int silently, while toIntExact throws ArithmeticException if the
            // cdn span exceeds int range.
            this.clientDelta = (int) s2cDelta;
            this.cdnDelta = Math.toIntExact(cdnDelta);
            this.serverDelta = (int) serverDelta;
        } else if (nTimeCnt == 4) {
            int nS2CStartTime = 0;
            int nS2CEndTime = 3;
            int nServerStartTime = 1;
            int nServerEndTime = 2;
            Pair<Integer, Long> tS2CStart = times.get(nS2CStartTime);
            Pair<Integer, Long> tS2CEnd = times.get(nS2CEndTime);
            Pair<Integer, Long> tServerStart = times.get(nServerStartTime);
            Pair<Integer, Long> tServerEnd = times.get(nServerEndTime);
            clientStartMs = tS2CStart.second;
            this.clientDelta = (int) (tS2CEnd.second - tS2CStart.second);
            this.serverDelta = (int) (tServerEnd.second - tServerStart.second);
        }
    }

    @Override
    public String toString() {
        // Entries are joined with newlines so a verbose log shows one entry per line.
        return "YjpSeiPacket{" +
                "uuid='" + uuid + '\'' +
                ", packetSize=" + packetSize +
                ", msgType=" + msgType +
                ", which=" + which +
                ", msgTimestamp=" + msgTimestamp + "\n" +
                ", rttDetectionHeader=" + rttDetectionHeader + "\n" +
                ", rttInfos=" + TextUtils.join("  \n", rttInfos) +
                '}';
    }

    /**
     * The fixed part is 33 + 4 + 5 + 2 = 44 bytes, followed by usExtLen - 2 extension bytes.
     */
    public static class StRttDetectionHeader {
        private static final int SESSION_ID_LENGTH = 33;
        public String sessionId = "";
        public int uiDeviceId;
        public byte ucMaxHops;
        public byte ucCurrentHops;
        public byte ucProtocolType;
        public byte ucCurrentServiceId;
        public byte ucRttType;
        public short usExtLen;
        public String sExtendData = "";

        public void init(ByteBuffer buffer) {
            sessionId = BufferUtils.readString(buffer, SESSION_ID_LENGTH);
            uiDeviceId = buffer.getInt();
            ucMaxHops = buffer.get();
            ucCurrentHops = buffer.get();
            ucProtocolType = buffer.get();
            ucCurrentServiceId = buffer.get();
            ucRttType = buffer.get();
            usExtLen = buffer.getShort();
            // usExtLen counts its own two bytes, so a value of 10 means 8 extension bytes, and 2
            // or less reads none. The bytes are decoded with the platform default charset.
            if (usExtLen > 2) {
                byte[] bytes = new byte[usExtLen - 2];
                buffer.get(bytes);
                sExtendData = new String(bytes);
            }
        }

        @Override
        public String toString() {
            return "StRttDetectionHeader{" +
                    "sessionId='" + sessionId + '\'' +
                    ", uiDeviceId=" + uiDeviceId +
                    ", ucMaxHops=" + ucMaxHops +
                    ", ucCurrentHops=" + ucCurrentHops +
                    ", ucProtocolType=" + ucProtocolType +
                    ", ucCurrentServiceId=" + ucCurrentServiceId +
                    ", ucRttType=" + ucRttType +
                    ", usExtLen=" + usExtLen +
                    ", sExtendData='" + sExtendData + '\'' +
                    '}';
        }
    }

    /**
     * FIXED_SIZE 18 is 1 + 4 + 8 + 1 + 1 + 1 + 2, the bytes read before any extension.
     */
    public static class StRttInfo {
        /**
         * 最小固定需要占用的长度
         */
        public static final int FIXED_SIZE = 18;

        public byte ucServiceId;
        public int uiServiceIp;
        public long ulTimestamp;
        public byte ucHops;
        public byte ucProtocolType;
        public byte ucRspServiceId;
        public short usExtLen;
        public String sExtendData = "";

        public StRttInfo() {
        }

        public void init(ByteBuffer buffer) {
            ucServiceId = buffer.get();
            uiServiceIp = buffer.getInt();
            ulTimestamp = buffer.getLong();
            ucHops = buffer.get();
            ucProtocolType = buffer.get();
            ucRspServiceId = buffer.get();
            usExtLen = buffer.getShort();
            // Uses the same length rule as the header: the extension is usExtLen - 2 bytes. Here
            // it is read through readString rather than decoded into a String directly.
            if (usExtLen > 2) {

                sExtendData = BufferUtils.readString(buffer, usExtLen - 2);
            }
        }

        @Override
        public String toString() {
            return "StRttInfo{" +
                    "ucServiceId=" + ucServiceId +
                    ", uiServiceIp=" + uiServiceIp +
                    ", ulTimestamp=" + ulTimestamp +
                    ", ucHops=" + ucHops +
                    ", ucProtocolType=" + ucProtocolType +
                    ", ucRspServiceId=" + ucRspServiceId +
                    ", usExtLen=" + usExtLen +
                    ", sExtendData='" + sExtendData + '\'' +
                    '}';
        }
    }
}
