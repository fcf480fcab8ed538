/*
 * Turns raw statistics records from a receiving media session into one snapshot of rates and
 * counts. calculate takes a session-start record, the previous record and the current one. It
 * copies the current totals and divides the differences between current and previous by the time
 * between them, giving frame rate, bitrates, decode time, loss, and FEC/NACK recovery ratios. The
 * caller keeps a ten-slot freezeMark array across calls, which calculate reads and then shifts
 * each time. calculateAverages and calculateBound let a snapshot measure rates against a later one
 * and widen its min/max range, while update copies a newer snapshot in without touching those
 * bounds.
 */
package org.pelvoria;

/**
 * Fields are public and mostly filled by calculate; those it never assigns keep their defaults,
 * such as webrtcNetworkBandwidth -1 and webrtcNetworkQuality 5.
 */
public class XfRtcPerfData {
	//渲染首帧时长
	public long firstFrameRenderDelay;
	//解码平均时延
	public int decodeTimeMs;
	//帧解码率
	public double decodeRate;
	//码率 kbs
	public long bitrate;
    /**
     * Rate from video bytes alone, where bitrate uses all received bytes; calculateAverages may
     * overwrite it with a rate over a longer span.
     */
    public long videoBitrate;
	//解码帧数
	public long framesDecoded;
	//丢帧数
	public long framesDropped;
	//接收帧数
	public long framesReceived;
	//丢包数
	public int packetsLost;
    //关键帧请求次数
    public long pliCount;
    //累计丢包数
    public long accuPacketsLost;
    // fec恢复包数，累计
    public long packetsRecoveryByFec;
    // fec恢复包总数/累计丢包总数 表示fec恢复率的总和
    public double recoverRateTotal;
    // 重传包恢复的数量
    public long packetsRecoveryByNack;
    //收包数
	public long packetsReceived;
	//分辨率
	public long frameWidth;
	public long frameHeight;
	//当前rtt
	public long rtt;
	//webrtc 探测的带宽 kbps
	public int webrtcNetworkBandwidth = -1;
	//webrtc 网络质量评级分
	public double webrtcNetworkQuality = 5;
	//卡顿率
	public double perfdogStutter = 0.0;
	public long perfdogJankDuration;
	public long perfdogPotentialJankDuration;
	//前向纠错保护编码率 fecRate=fecPackets/(fecPackets+mediaPackets)
	public double fecRate = 0.0;
	//前向纠错恢复效率 fecEff=fecRecoverPackets/fecPackets
	public double fecEff = 0.0;
	//前向纠错补救丢包率
	public double recoverRateByFec = 0.0;
	public double recoverRateByNack = 0.0;
	//前向补救前丢包率(网络丢包率) lostRateNet=(seq跨度-收到的媒体包数)/seq跨度
	public double lostRateNet = 0.0;
	//fec恢复后丢包率 lostRateFinal=(网络丢包数-fec恢复包数)/seq跨度
	public double lostRateFinal = 0.0;
	//平均帧率
	public double averageFrameRate;
	//平均解码时长
	public long averageDecodeTimeMs;
	//平均码率 kbs
	public long averageBitRate;
	//平均rtt
	public long averageRtt;
	//总字节流
	public long bytesReceived;
    /**
     * Running total copied from the current record; calculateAverages subtracts it from a later
     * snapshot's value to get a longer-span video bitrate.
     */
    public long videoBytesReceived;
	//通话时长
	public long playTime;
	//冻屏数
	public long freezeCount;
	//冻屏时长
	public double totalFreezesDuration;
	//最近10s 冻屏时长
	public double freezeDuringLast10s;
	/**
	 * Timestamp of the current record, in the record's own unit; calculateAverages measures its
	 * time span from here.
	 */
	public long timestamp;

	public int audioPacketsLost;// 音频包丢包数
	public long audioPacketsReceived;// 音频包接收数
	public int audioPacketsLossPercentage;// 音频包丢包数百分比
	public long audioBitrate;// 音频包码率
	public long audioPacketsLost2;// 音频包丢包数计算方式2
	public long audioPacketsRecovered;// 音频丢包恢复数量
	public long audioPacketsFec;// 音频fec包数量
	public long audioPacketsMedia;// 音频媒体包数量
	public long realConcealmentEvents;// 实质丢包事件统计数量
	public long stutterLatency;// 卡顿时间统计
	public int tag;//水印标签
    public String codecType;// 解码类型
    public String localIp;// 本端ip
    public String remoteIp;// 对端ip
    public short roundTripLatency;// dataChannel协商时间
    public double nackRate;// nack包占总包比率
    public double minDecodeRate;// 最小帧率
    public double maxDecodeRate;// 最大帧率
    public long minVideoBitrate;// 最小码率
    public long maxVideoBitrate;// 最大码率
    private long minVideoJitter;// 最小抖动
    private long maxVideoJitter;// 最大抖动
    public long dataChannelRtt;// 数据通道rtt

	/**
	 * Instances come only from calculate, so every snapshot starts from the field defaults above
	 * before being filled.
	 */
	private XfRtcPerfData() {}

    /**
     * Preconditions: freezeMark has at least ten slots and is the same array on every call, since
     * it is read at index 9 and shifted, and init, prev and curr are non-null. prev and curr may
     * share a timestamp, in which case the rate fields stay zero.
     */
    public static XfRtcPerfData calculate(XfRtcStatsRecord init, XfRtcStatsRecord prev,
                                          XfRtcStatsRecord curr, String codecType, double[] freezeMark) {
	    XfRtcPerfData data = new XfRtcPerfData();
	    data.codecType = codecType;
	    data.framesReceived = curr.framesReceived;
	    data.framesDecoded = curr.framesDecoded;
	    data.framesDropped = curr.framesDropped;
	    data.packetsLost = curr.packetsLost;
	    data.packetsReceived = curr.packetsReceived;
	    data.audioPacketsLost = curr.audioPacketsLost;
	    data.audioPacketsReceived = curr.audioPacketsReceived;
	    data.frameWidth = curr.frameWidth;
	    data.frameHeight = curr.frameHeight;
	    data.pliCount = curr.pliCount;
	    data.bytesReceived = curr.bytesReceived;
        data.videoBytesReceived = curr.videoBytesReceived;
	    // Elapsed time from init to curr divided by one million, plus one, so a zero span reports
	    // 1; a difference of 2,500,000 gives 2 + 1 = 3.
	    data.playTime = (curr.timestamp - init.timestamp) / 1000000 + 1;
	    data.freezeCount = curr.freezeCount;
	    data.totalFreezesDuration = curr.totalFreezesDuration;
	    // freezeMark[9] holds the total freeze duration stored ten calls ago (zero until ten calls
	    // have passed, if the array starts zeroed), so the difference is the freeze time added
	    // since then.
	    data.freezeDuringLast10s = curr.totalFreezesDuration - freezeMark[9];
        data.perfdogStutter = curr.perfdogStutter;
        data.perfdogJankDuration = curr.perfdogJankDuration;
        data.perfdogPotentialJankDuration = curr.perfdogPotentialJankDuration;
	    data.localIp = curr.localIp;
	    data.remoteIp = curr.remoteIp;

	    // Shift the history one slot toward the end and store this total at index 0; this must
	    // follow the read above, which would otherwise see a value one call newer.
	    for (int i = 9; i > 0; --i) freezeMark[i] = freezeMark[i - 1];
        freezeMark[0] = data.totalFreezesDuration;

	    // Rates are computed only when time has passed; with a zero delta they stay 0 rather than
	    // dividing by zero. Example: 30 frames over a delta of 1,000,000 gives decodeRate 30.0,
	    // and 125,000 bytes over the same delta give bitrate 8 * 125000 * 1000 / 1000000 = 1000.
	    long timeDelta = curr.timestamp - prev.timestamp;
	    if (timeDelta != 0) {
            data.decodeRate = 1000d * 1000d * (curr.framesDecoded - prev.framesDecoded) / timeDelta; //解码帧率
            data.bitrate = 8L * (curr.bytesReceived - prev.bytesReceived) * 1000 / timeDelta; //码率
            data.videoBitrate = 8L * (curr.videoBytesReceived - prev.videoBytesReceived) * 1000L / timeDelta;
            data.audioBitrate = 8L * (curr.audioBytesReceived - prev.audioBytesReceived) * 1000L / timeDelta;

	        // The average fields here are just this interval's rates.
	        data.averageFrameRate = data.decodeRate;
	        data.averageBitRate = data.bitrate;
        }

	    //解码时延
	    if (curr.framesDecoded != prev.framesDecoded) {
	        // Runs only when frames were decoded in the interval, so totalDelta is never zero;
	        // otherwise decodeTimeMs stays 0. Example: 40 of decode time over 20 frames gives 2.
	        long totalDelta = curr.framesDecoded - prev.framesDecoded;
            data.decodeTimeMs = (int) ((curr.totalDecodeTimeMs - prev.totalDecodeTimeMs) / totalDelta);
	    }
	    data.rtt = curr.rtt;

        // 音频丢包率
        int audioLost = curr.audioPacketsLost - prev.audioPacketsLost;
        // Packets expected in the interval are those lost plus those received, both taken as
        // interval differences.
        long audioTotal = audioLost + (curr.audioPacketsReceived - prev.audioPacketsReceived);

	    if (audioTotal != 0) {
	        // Integer percentage, truncated: 3 lost and 97 received give 100 * 3 / 100 = 3, while
	        // 1 lost of 150 gives 0.
	        data.audioPacketsLossPercentage = (int) (100 * audioLost / audioTotal);
        }

        // nack占总包率
        long packetsReceivedDifference = curr.packetsReceived - prev.packetsReceived;
        // NACK count per received packet in the interval, computed in float and stored as double;
        // skipped when no packets arrived, so it stays 0.
        if (packetsReceivedDifference > 0) {
            data.nackRate = 1.0F * (curr.nackCount - prev.nackCount) / packetsReceivedDifference;
        }

	    // 以媒体包seq跨度与实际收到的媒体包数之差作为网络丢包数, 据此计算fec/nack恢复率
        long packetsMediaDiff = curr.packetsMedia - prev.packetsMedia;
        long packetFecDiff = curr.packetsFec - prev.packetsFec;
        // Advance of the highest media sequence number, taken as the number of media packets sent
        // in the interval.
        long maxSeqSpan = curr.maxMediaSeq - prev.maxMediaSeq;
        long packetsCountDiff = packetsMediaDiff + packetFecDiff;
        long packetsRecoveredDiff = curr.packetsRecovered - prev.packetsRecovered;

        // Worked example for the ratios below: seq 1000 to 1100 (span 100), 90 media and 10 FEC
        // packets received, 6 recovered by FEC. Net loss is 10, and 4 after FEC; fecRate 10/100 =
        // 0.1, fecEff 6/10 = 0.6, recoverRateByFec 0.6, lostRateNet 0.1, lostRateFinal 0.04.
        long packetsNetLost = maxSeqSpan - packetsMediaDiff; // 实际网络丢包 = 放入seq- 实际收到包
        long packetsLossAfterFecRecovered = packetsNetLost - packetsRecoveredDiff; //fec后的丢包

        // Each ratio is guarded by its own denominator, so a ratio whose denominator is not
        // positive stays 0.0.
        if (packetsCountDiff > 0)
            data.fecRate = packetFecDiff / (double) packetsCountDiff; // fec包占比
        if (packetFecDiff > 0)
            data.fecEff = packetsRecoveredDiff / (double) packetFecDiff; // fec效率
        if (packetsNetLost > 0) {
            data.recoverRateByFec = packetsRecoveredDiff / (double) packetsNetLost; // fec恢复率
            data.recoverRateByNack = (curr.nackPacketsRecovered - prev.nackPacketsRecovered) / (double) packetsNetLost;// nack恢复率
        }
        if (maxSeqSpan > 0) {
            data.lostRateNet = packetsNetLost / (double) maxSeqSpan; // 网络丢包率
            data.lostRateFinal = packetsLossAfterFecRecovered / (double) maxSeqSpan;// fec恢复后丢包率
        }
        // data is a new object, so these += start from zero and hold this interval's net loss and
        // FEC recoveries, whereas packetsRecoveryByNack takes the record's running total.
        data.accuPacketsLost += packetsNetLost;// 累计丢包数
        data.packetsRecoveryByFec += packetsRecoveredDiff;// fec累计恢复包数
        data.packetsRecoveryByNack = curr.nackPacketsRecovered;// nack累计恢复包

        // Ratio of the two fields just set; skipped when there is no net loss, so it stays 0.0.
        if (data.accuPacketsLost > 0)
            data.recoverRateTotal = data.packetsRecoveryByFec / (double) data.accuPacketsLost; //总恢复数/丢包数 累计恢复率

        // concealment事件增量
        data.realConcealmentEvents = curr.realConcealmentEvents - prev.realConcealmentEvents;

        //音频服务质量检测常用参数计算及更新
        data.audioPacketsMedia = curr.audioPacketsMedia - prev.audioPacketsMedia;// 对端音频包数
        // These audio counts are interval differences, not running totals like audioPacketsLost
        // and audioPacketsReceived above.
        data.audioPacketsFec = curr.audioPacketsFec - prev.audioPacketsFec;// fec数
        data.audioPacketsRecovered = curr.audioPacketsRecovered - prev.audioPacketsRecovered;// 恢复包数
        data.audioPacketsLost2 = curr.audioMaxMediaSeq - prev.audioMaxMediaSeq - data.audioPacketsMedia;// 丢包数计算方式2:最大seq增量-媒体包增量

        data.timestamp = curr.timestamp;

	    // Bounds start at this snapshot's own rates, so calculateBound can only widen them from
	    // here.
	    data.minDecodeRate = data.maxDecodeRate = data.decodeRate;
        data.minVideoBitrate = data.maxVideoBitrate = data.videoBitrate;

	    return data;
    }

    /**
     * Replaces decodeRate and videoBitrate with rates measured from this snapshot to next, using
     * this object's frames, bytes and timestamp as the baseline. None of those are changed, so
     * repeated calls all measure from the same start until update overwrites them. Math.abs makes
     * the order of the two snapshots irrelevant; 300 more frames over 10,000,000 gives 30.0.
     */
    public void calculateAverages(XfRtcPerfData next) {
        long timeDelta = next.timestamp - this.timestamp;
        // The same timestamp leaves no span to divide by, so next's interval rates are taken as
        // they are.
        if (timeDelta == 0) {
            decodeRate = next.decodeRate;
            videoBitrate = next.videoBitrate;
        } else {
            decodeRate = Math.abs(1000d * 1E3d * (next.framesDecoded - framesDecoded) / timeDelta);
            videoBitrate = Math.abs(8L * (next.videoBytesReceived - videoBytesReceived)
                    * 1000 / (next.timestamp - timestamp));
        }
    }

    /**
     * Widens the min/max decode rate and video bitrate to cover next's values; the bounds start
     * from calculate's values and update leaves them alone, so they accumulate across calls.
     */
    public void calculateBound(XfRtcPerfData next) {
        minDecodeRate = Math.min(next.decodeRate, minDecodeRate);
        maxDecodeRate = Math.max(next.decodeRate, maxDecodeRate);

        minVideoBitrate = Math.min(next.videoBitrate, minVideoBitrate);
        maxVideoBitrate = Math.max(next.videoBitrate, maxVideoBitrate);
    }

	@Override
	public String toString() {
		// Lists every field in declaration order, including the two private jitter fields, with
		// the string fields in single quotes.
		return "XfRtcPerfData{" +
				"firstFrameRenderDelay=" + firstFrameRenderDelay +
				", decodeTimeMs=" + decodeTimeMs +
				", decodeRate=" + decodeRate +
				", bitrate=" + bitrate +
				", videoBitrate=" + videoBitrate+
				", framesDecoded=" + framesDecoded +
				", framesDropped=" + framesDropped +
				", framesReceived=" + framesReceived +
				", packetsLost=" + packetsLost +
                ", pliCount=" + pliCount +
                ", accuPacketsLost=" + accuPacketsLost +
                ", packetsRecoveryByFec=" + packetsRecoveryByFec +
                ", recoverRateTotal=" + recoverRateTotal +
                ", packetsRecoveryByNack=" + packetsRecoveryByNack +
				", packetsReceived=" + packetsReceived +
				", frameWidth=" + frameWidth +
				", frameHeight=" + frameHeight +
				", rtt=" + rtt +
				", webrtcNetworkBandwidth=" + webrtcNetworkBandwidth +
				", webrtcNetworkQuality=" + webrtcNetworkQuality +
				", perfdogStutter=" + perfdogStutter +
                ", perfdogJankDuration=" + perfdogJankDuration +
                ", perfdogPotentialJankDuration=" + perfdogPotentialJankDuration +
                ", fecRate=" + fecRate +
				", fecEff=" + fecEff +
				", recoverRateByFec=" + recoverRateByFec +
				", recoverRateByNack=" + recoverRateByNack +
				", lostRateNet=" + lostRateNet +
				", lostRateFinal=" + lostRateFinal +
				", averageFrameRate=" + averageFrameRate +
				", averageDecodeTimeMs=" + averageDecodeTimeMs +
				", averageBitRate=" + averageBitRate +
				", averageRtt=" + averageRtt +
				", bytesReceived=" + bytesReceived +
                ", videoBytesReceived=" + videoBytesReceived +
				", playTime=" + playTime +
				", freezeCount=" + freezeCount +
				", totalFreezesDuration=" + totalFreezesDuration +
				", freezeDuringLast10s=" + freezeDuringLast10s +
				", timestamp=" + timestamp +
				", audioPacketsLost=" + audioPacketsLost +
				", audioPacketsReceived=" + audioPacketsReceived +
				", audioPacketsLossPercentage=" + audioPacketsLossPercentage +
				", audioBitrate=" + audioBitrate +
				", audioPacketsLost2=" + audioPacketsLost2 +
				", audioPacketsRecovered=" + audioPacketsRecovered +
				", audioPacketsFec=" + audioPacketsFec +
				", audioPacketsMedia=" + audioPacketsMedia +
				", realConcealmentEvents=" + realConcealmentEvents +
				", stutterLatency=" + stutterLatency +
				", tag=" + tag +
				", codecType='" + codecType + '\'' +
				", localIp='" + localIp + '\'' +
				", remoteIp='" + remoteIp + '\'' +
                ", roundTripLatency=" + roundTripLatency +
                ", nackRate=" + nackRate +
                ", minDecodeRate=" + minDecodeRate +
                ", maxDecodeRate=" + maxDecodeRate +
                ", minVideoBitrate=" + minVideoBitrate +
                ", maxVideoBitrate=" + maxVideoBitrate +
                ", minVideoJitter=" + minVideoJitter +
                ", maxVideoJitter=" + maxVideoJitter +
                ", dataChannelRtt=" + dataChannelRtt +
				'}';
	}

	/**
	 * Copies most fields from data. The min/max rate, bitrate and jitter
	 * fields are not copied, so this object keeps its own values for them.
	 */
	public void update(XfRtcPerfData data) {
		// This overwrites timestamp, framesDecoded and videoBytesReceived, which calculateAverages
		// uses as its baseline.
		this.firstFrameRenderDelay = data.firstFrameRenderDelay;
		this.decodeTimeMs = data.decodeTimeMs;
		this.decodeRate = data.decodeRate;
		this.bitrate = data.bitrate;
		this.videoBitrate = data.videoBitrate;
		this.framesDecoded = data.framesDecoded;
		this.framesDropped = data.framesDropped;
		this.framesReceived = data.framesReceived;
		this.packetsLost = data.packetsLost;
        this.accuPacketsLost = data.accuPacketsLost;
        this.packetsRecoveryByFec = data.packetsRecoveryByFec;
        this.packetsRecoveryByNack = data.packetsRecoveryByNack;
        this.recoverRateTotal = data.recoverRateTotal;
		this.packetsReceived = data.packetsReceived;
		this.frameWidth = data.frameWidth;
		this.frameHeight = data.frameHeight;
		this.rtt = data.rtt;
		this.webrtcNetworkBandwidth = data.webrtcNetworkBandwidth;
		this.webrtcNetworkQuality = data.webrtcNetworkQuality;
		this.perfdogStutter = data.perfdogStutter;
        this.perfdogJankDuration = data.perfdogJankDuration;
        this.perfdogPotentialJankDuration = data.perfdogPotentialJankDuration;
		this.fecRate = data.fecRate;
		this.fecEff = data.fecEff;
		this.recoverRateByFec = data.recoverRateByFec;
		this.recoverRateByNack = data.recoverRateByNack;
		this.lostRateNet = data.lostRateNet;
		this.lostRateFinal = data.lostRateFinal;
		this.averageFrameRate = data.averageFrameRate;
		this.averageDecodeTimeMs = data.averageDecodeTimeMs;
		this.averageBitRate = data.averageBitRate;
		this.averageRtt = data.averageRtt;
		this.bytesReceived = data.bytesReceived;
		this.videoBytesReceived = data.videoBytesReceived;
		this.playTime = data.playTime;
		this.freezeCount = data.freezeCount;
		this.totalFreezesDuration = data.totalFreezesDuration;
		this.freezeDuringLast10s = data.freezeDuringLast10s;
		this.timestamp = data.timestamp;
		this.audioPacketsLost = data.audioPacketsLost;
		this.audioPacketsReceived = data.audioPacketsReceived;
		this.audioPacketsLossPercentage = data.audioPacketsLossPercentage;
		this.audioBitrate = data.audioBitrate;
		this.audioPacketsLost2 = data.audioPacketsLost2;
		this.audioPacketsRecovered = data.audioPacketsRecovered;
		this.audioPacketsFec = data.audioPacketsFec;
		this.audioPacketsMedia = data.audioPacketsMedia;
		this.realConcealmentEvents = data.realConcealmentEvents;
		this.stutterLatency = data.stutterLatency;
		this.tag = data.tag;
		this.codecType = data.codecType;
		this.localIp = data.localIp;
		this.remoteIp = data.remoteIp;
		this.roundTripLatency = data.roundTripLatency;
		this.nackRate = data.nackRate;
		this.dataChannelRtt = data.dataChannelRtt;
	}
}
