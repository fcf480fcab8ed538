/*
 * Holds one set of latency fields for the type-1 stream and converts them to and from a fixed
 * big-endian byte layout. wrap adopts a caller's packet as the backing array and parses it, and
 * flush writes the current field values back into that same array. array exposes the live array,
 * so a single byte array is shared by whoever wrapped it and whoever reads it next.
 */
package org.pelvoria;

import zennorio.client.sdk.rtc.media.util.FieldSizeCalculator;

import java.nio.ByteBuffer;

//YJP流的SEI时延数据缓冲
public class YjpSeiBuffer implements SeiBuffer {
    /**
     * Minimum packet length that wrap accepts and the size of the default array; flush writes 34
     * bytes, so a smaller value would make flush fail on the default array.
     */
    private static final int sPrimitiveSeiByteCount = FieldSizeCalculator.calculatePrimitiveSize(YjpSeiBuffer.class);
    public short clientDelta;
    public short cdnDelta;
    public short clientCdnDelay;
    public short clientServerDelay;
    public short serverDelta;
    public long clientStartTimestampMs;
    public int frameSize;
    public short recvToDecodeMs;
    public long decodeStartTimestampMs;
    public short decodeTime;

    /**
     * Replaced by the packet passed to wrap; later flush calls write into that packet.
     */
    private byte[] mSei = new byte[sPrimitiveSeiByteCount];

    //目的在于把sei的数据存到Client端（接收端）的数据中；
    private void init(byte[] bytes) {
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        if (bytes.length >= 2) {
            clientDelta = bb.getShort();
        }

        if (bytes.length >= 4) {
            cdnDelta = bb.getShort();
        }

        if (bytes.length >= 6) {
            clientCdnDelay = bb.getShort();
        }

        if (bytes.length >= 8) {
            clientServerDelay = bb.getShort();
        }

        if (bytes.length >= 10) {
            serverDelta = bb.getShort();
        }

        if (bytes.length >= 18) {
            clientStartTimestampMs = bb.getLong();
        }

        if (bytes.length >= 22) {
            frameSize = bb.getInt();
        }

        if (bytes.length >= 24) {
            recvToDecodeMs = bb.getShort();
        }

        if (bytes.length >= 32) {
            decodeStartTimestampMs = bb.getLong();
        }

        if (bytes.length >= 34) {
            decodeTime = bb.getShort();
        }
    }

    @Override
    public byte[] array() {
        return mSei;
    }

    @Override
    public void flush() {
        ByteBuffer.wrap(mSei)
                .putShort(clientDelta)
                .putShort(cdnDelta)
                .putShort(clientCdnDelay)
                .putShort(clientServerDelay)
                .putShort(serverDelta)
                .putLong(clientStartTimestampMs)
                .putInt(frameSize)
                .putShort(recvToDecodeMs)
                .putLong(decodeStartTimestampMs)
                .putShort(decodeTime);
    }

    @Override
    public void setDecodeElapsedTime(short decodeElapsedTimeMs) {
        this.decodeTime = decodeElapsedTimeMs;
    }

    @Override
    public String toString() {
        return "YjpSeiBuffer{" +
                "clientDelta=" + clientDelta +
                ", cdnDelta=" + cdnDelta +
                ", clientCdnDelay=" + clientCdnDelay +
                ", clientServerDelay=" + clientServerDelay +
                ", serverDelta=" + serverDelta +
                ", clientStartTimestampMs=" + clientStartTimestampMs +
                ", frameSize=" + frameSize +
                ", recvToDecodeMs=" + recvToDecodeMs +
                ", decodeStartTimestampMs=" + decodeStartTimestampMs +
                ", decodeTime=" + decodeTime +
                '}';
    }

    @Override
    public boolean wrap(byte[] packet) {
        if (packet == null || packet.length < sPrimitiveSeiByteCount) {
            return false;
        }
        mSei = packet;
        init(mSei);
        return true;
    }
}
