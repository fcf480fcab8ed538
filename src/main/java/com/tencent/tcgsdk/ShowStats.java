/*
 * Collects playback statistics for a streaming session in one lazily created shared instance.
 * setStats turns each cumulative WebRTC stats report into interval values by diffing against
 * totals kept from the previous call, and resetStats clears those totals so the next report starts
 * a new baseline. getStats packs the current numbers into a fresh JSON object. Layout fields
 * describe where the remote video sits and are set and read through plain accessors. setInputStart
 * and setInputEnd are paired by sequence number to estimate input delay as half a round trip.
 */
package com.tencent.tcgsdk;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.twebrtc.RTCStats;

public class ShowStats {
    private static final String TAG = "ShowStats";
    private static volatile ShowStats _instance = null;
    private String delay = "";//ms
    private long fps;
    private String jitterBuffer = "0";//ms
    /**
     * Bits received between the two latest setStats calls; it is a per-second rate only when those
     * calls are one second apart.
     */
    private long bitrate;///1024/1024 m/bps
    private long rtt;//ms
    /**
     * getStats reports this value multiplied by 1000.
     */
    private double loadCostTime;

    private String cpu = "0";//%
    private String gpu = "";
    /**
     * Frames-decoded count from the previous report, the baseline that the next fps difference is
     * taken against.
     */
    private long totalFrames;
    /**
     * Null until the first report after creation or reset; setStats treats null as having no
     * earlier byte count to subtract.
     */
    private BigInteger totalBytes;
    private int packetLost;
    private long nack;
    private long packetsReceived;

    private int remoteWidth = 0;
    private int remoteHeight = 0;
    private int remoteLeft = 0;
    private int remoteTop = 0;
    private int orientation;
    private boolean inputStatus;

    private int remoteVideoWidth = 0;//带形状的宽
    private int remoteVideoHeight = 0;//带形状的高

    private String serverIp = "";
    private String region = "";
    private boolean cursorshowing = true;

    private String requestId = "";
    private String clientIp = "";
    private String userId = "";
    private long inputDelay = 0;
    /**
     * Send times in milliseconds keyed by input sequence number; an entry is removed only when its
     * matching end arrives, so starts that never end stay in the map.
     */
    private Map<Long, Long> seqTimestampMap = new HashMap<Long, Long>();

    private String codecName = "none";

    private String googCurrentDelayMs = "";
    private String googDecodeMs = "";
    private String googFirstFrameReceivedToDecodedMs = "";
    private String googMaxDecodeMs = "";
    private String googRenderDelayMs = "";

    public boolean isInputStatus() {
        return inputStatus;
    }

    public void setInputStatus(boolean inputStatus) {
        this.inputStatus = inputStatus;
    }


    /**
     * Double-checked creation; the field is volatile, so a thread that sees it non-null also
     * sees a fully constructed instance.
     */
    public static ShowStats instance() { // 静态工厂方法
        if (_instance == null) {
            synchronized (ShowStats.class) {
                if (_instance == null) {
                    _instance = new ShowStats();
                }
            }
        }
        return _instance;
    }

    /**
     * Synchronized with resetStats so a reset cannot fall between reading a stored total and
     * writing the new one. The report's counters are cumulative, so fps and bitrate are
     * differences from the stored totals, which are then replaced by the report's values.
     */
    public synchronized void setStats( RTCStats report){
        Map<String, java.lang.Object> stats = report.getMembers();
        // fps is frames decoded since the previous call, e.g. totals of 600 then 660 give 60;
        // right after a reset the baseline is 0, so the first value is the whole cumulative count.
        long framesDecoded = (long) stats.get("framesDecoded");
        setFps(framesDecoded - getTotalFrames());
        setTotalFrames(framesDecoded);

        BigInteger bytesReceived = (BigInteger) stats.get("bytesReceived");
        // Byte difference times 8 gives bits, e.g. 1,000,000 then 1,250,000 bytes give 2,000,000;
        // with no earlier total the whole byte count is used.
        if (getTotalBytes() != null) {
            setBitrate(bytesReceived.subtract(getTotalBytes()).longValue()*8);
        } else {
            setBitrate(bytesReceived.longValue()*8);
        }
        setTotalBytes(bytesReceived);
        // Loss, NACK and received packet counts are stored as the report's cumulative values, not
        // as differences.
        packetLost = (int)stats.get("packetsLost");
        nack = (long) stats.get("nackCount");
        packetsReceived = (long) stats.get("packetsReceived");
    }

    /**
     * Clears the frame and byte totals and layout state, so the first bitrate after a reset is
     * the whole new byte count.
     */
    public synchronized void resetStats() {
        totalFrames = 0 ;
        totalBytes = null;
        remoteWidth = 0 ;
        remoteHeight = 0 ;
        remoteLeft = 0 ;
        remoteTop = 0 ;
        orientation = 0 ;
        inputStatus = false;
        cursorshowing = true;
        remoteVideoWidth = 0;
        remoteVideoHeight = 0;

    }

   public int getRemoteVideoWidth() {
        return remoteVideoWidth;
    }

    public void setRemoteVideoWidth(int remoteVideoWidth) {
        this.remoteVideoWidth = remoteVideoWidth;
    }

    public int getRemoteVideoHeight() {
        return remoteVideoHeight;
    }

    public void setRemoteVideoHeight(int remoteVideoHeight) {
        this.remoteVideoHeight = remoteVideoHeight;
    }

    public boolean isCursorshowing() {
        return cursorshowing;
    }

    public void setCursorshowing(boolean cursorshowing) {
        this.cursorshowing = cursorshowing;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getRemoteWidth() {
        return remoteWidth;
    }

    public void setRemoteWidth(int remoteWidth) {
        this.remoteWidth = remoteWidth;
    }

    public int getRemoteHeight() {
        return remoteHeight;
    }

    public void setRemoteHeight(int remoteHeight) {
        this.remoteHeight = remoteHeight;
    }

    public int getRemoteLeft() {
        return remoteLeft;
    }

    public void setRemoteLeft(int remoteLeft) {
        this.remoteLeft = remoteLeft;
    }

    public int getRemoteTop() {
        return remoteTop;
    }

    public void setRemoteTop(int remoteTop) {
        this.remoteTop = remoteTop;
    }

    public String getGpu() {
        return gpu;
    }

    public void setGpu(String gpu) {
        this.gpu = gpu;
    }

    public long getTotalFrames() {
        return totalFrames;
    }

    public void setTotalFrames(long totalFrames) {
        this.totalFrames = totalFrames;
    }

    public BigInteger getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(BigInteger totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getRtt() {
        return rtt;
    }

    public void setRtt(long rtt) {
        this.rtt = rtt;
    }


    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getJitterBuffer() {
        return jitterBuffer;
    }

    public void setJitterBuffer(String jitterBuffer) {
        this.jitterBuffer = jitterBuffer;
    }

    public long getBitrate() {
        return bitrate;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public long getFps() {
        return fps;
    }

    public void setFps(long fps) {
        this.fps = fps;
    }

    public double getLoadCostTime() {
        return loadCostTime;
    }

    public void setLoadCostTime(double loadCostTime) {
        this.loadCostTime = loadCostTime;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPacketLost() {
        return packetLost;
    }

    public void setPacketLost(int packetLost) {
        this.packetLost = packetLost;
    }

    public long getNack() {
        return nack;
    }

    public void setNack(long nack) {
        this.nack = nack;
    }

    public long getPacketsReceived() {
        return packetsReceived;
    }


    public long getInputDelay() {
        return inputDelay;
    }

    public void setInputDelay(long inputDelay) {
        this.inputDelay = inputDelay;
    }

    public void setPacketsReceived(long packetsReceived) {
        this.packetsReceived = packetsReceived;
    }

    public Map<Long, Long> getSeqTimestampMap() {
        return seqTimestampMap;
    }

    /**
     * Swapping the map drops any pending starts held in the old one, so their later ends are no
     * longer matched.
     */
    public void setSeqTimestampMap(Map<Long, Long> seqTimestampMap) {
        this.seqTimestampMap = seqTimestampMap;
    }

    /**
     * Stamps the current time for this sequence number; a repeated number overwrites the earlier
     * stamp.
     */
    protected void setInputStart(long seq) {
        this.seqTimestampMap.put(seq,System.currentTimeMillis());
    }
    protected void setInputEnd(long seq) {
        // With no stored start (never started, or already ended) the previous input delay is left
        // unchanged.
        Long timestap = this.seqTimestampMap.get(seq);
        if (timestap!=null){
            // Half the round trip is kept as a one-way estimate, e.g. a start at 1000 ms and an
            // end at 1080 ms give 40.
            this.inputDelay = (System.currentTimeMillis() - timestap)/2;
            this.seqTimestampMap.remove(seq);
        }

        return ;
    }

    public String getCodecName() {
        return codecName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public String getGoogCurrentDelayMs() {
        return googCurrentDelayMs;
    }

    public void setGoogCurrentDelayMs(String googCurrentDelayMs) {
        this.googCurrentDelayMs = googCurrentDelayMs;
    }

    public String getGoogDecodeMs() {
        return googDecodeMs;
    }

    public void setGoogDecodeMs(String googDecodeMs) {
        this.googDecodeMs = googDecodeMs;
    }

    public String getGoogFirstFrameReceivedToDecodedMs() {
        return googFirstFrameReceivedToDecodedMs;
    }

    public void setGoogFirstFrameReceivedToDecodedMs(String googFirstFrameReceivedToDecodedMs) {
        this.googFirstFrameReceivedToDecodedMs = googFirstFrameReceivedToDecodedMs;
    }

    public String getGoogMaxDecodeMs() {
        return googMaxDecodeMs;
    }

    public void setGoogMaxDecodeMs(String googMaxDecodeMs) {
        this.googMaxDecodeMs = googMaxDecodeMs;
    }

    public String getGoogRenderDelayMs() {
        return googRenderDelayMs;
    }

    public void setGoogRenderDelayMs(String googRenderDelayMs) {
        this.googRenderDelayMs = googRenderDelayMs;
    }

     /**
      * Numbers such as fps, bit_rate and the packet counts go in as strings while rtt and
      * input_delay stay numeric; if a put fails, the error is logged and the object is returned
      * with the fields added so far.
      */
     public JSONObject getStats(){
         JSONObject json = new JSONObject();
         try {
             json.put("fps", "" + fps);
             json.put("delay", delay);
             json.put("rtt", rtt);
             json.put("cpu", cpu);
             // Scaled by 1000 on output, e.g. 1.5 becomes 1500.0.
             json.put("load_cost_time", loadCostTime * 1000);
             // Bits for the interval divided by 1024 twice, e.g. 2,097,152 gives 2.0.
             double bw = 1.0 * bitrate / 1024 / 1024;
             json.put("bit_rate", bw + "");
             json.put("packet_lost", "" + packetLost);
             json.put("nack", "" + nack);
             json.put("packet_received", "" + packetsReceived);
             json.put("gpu", gpu);
             json.put("input_delay", inputDelay);

         } catch (Exception e) {
             TLog.e(TAG, e.getMessage());
         }
         return json;
     }

}
