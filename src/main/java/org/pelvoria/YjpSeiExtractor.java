/*
 * Scans an encoded H.264 or H.265 frame for start codes, finds SEI NAL units and reads their
 * user-data-unregistered payloads. A payload tagged TXCG is parsed into a YjpSeiPacket; scanning
 * continues, and the last packet whose init succeeded fills the shared YjpSeiBuffer, which is
 * flushed and returned. A payload tagged DTUI stops the scan at once and returns an 8-byte
 * little-endian type/length pair instead. The frame buffer's position is restored on every exit.
 */
package org.pelvoria;

import android.util.Log;

import com.tencent.gamematrix.xfcg.rtc.log.XfCgRtcLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

//从编码帧中提取SEI数据，并把客户端时延信息、视频帧的大小等写入SeiBuffer；
public class YjpSeiExtractor implements SeiExtractor {
    private static final String TAG = "YjpSei";
    //SEI NAL类型
    private static final byte H264_TYPE_SEI = 6;
    /**
     * H.265 prefix and suffix SEI NAL types, read from bits 1 to 6 of the first of two header
     * bytes.
     */
    private static final byte H265_TYPE1_SEI = 39;
    private static final byte H265_TYPE2_SEI = 40;
    private static final byte PAYLOAD_TYPE_USER_DATA_UNREGISTERED = 5;

    /**
     * Length of the ASCII tag at the start of each payload that tells the payload kinds apart.
     */
    private static final int UUID_LENGTH = 4;
    private static final int SEI_LENGTH = 64;
    private static final int SEI_DECODE_OFFSET = 48;

    private final YjpSeiBuffer mSeiBuffer;

    public YjpSeiExtractor(YjpSeiBuffer seiBuffer) {
        this.mSeiBuffer = seiBuffer;
    }

    //返回在buffer中读取的字节数（包括被移除的防竞争字节）
    private int removeEmulationPreventionBytes(ByteBuffer buffer, int begin, byte[] rbsp) {
        int pos = begin;
        int length = rbsp.length;
        for (int i = 0; i < length && pos < buffer.limit(); i++, pos++) {
            if (i >= 2 && rbsp[i - 2] == 0 && rbsp[i - 1] == 0 && buffer.get(pos) == 3) {
                pos++;
                if (pos >= buffer.limit()) {
                    break;
                }
            }
            rbsp[i] = buffer.get(pos);
        }
        return pos - begin;
    }
    //在编码帧中搜索SEI数据，解析TXCG或DTUI类型的SEI
    @Override
    public byte[] extractSei(VideoCodecMimeType mimeType, EncodedImage encodedImage) {
        ByteBuffer buffer = encodedImage.buffer;
        // bp is the starting position, restored in the finally block; cp is the scan cursor, and
        // all reads use absolute get.
        int bp = buffer.position();
        int cp = buffer.position();

        try {
            boolean find = false;
            // Stopping 3 bytes before the limit keeps the reads at cp + 3 in range for the
            // start-code test.
            int length = buffer.limit() - 3;

            YjpSeiPacket seiPacket = null;
            while (cp < length) {
                // If the byte at cp + 2 is greater than 1, no 00 00 01 start code can begin at cp,
                // cp + 1 or cp + 2, so three bytes are skipped at once.
                if (buffer.get(cp + 2) > 1) {
                    cp += 3;
                    continue;
                }

                int nPrefixSize = 0;
                if (buffer.get(cp) == 0 && buffer.get(cp + 1) == 0) {
                    if (buffer.get(cp + 2) == 1) {
                        nPrefixSize = 3;
                    } else if (buffer.get(cp + 2) == 0 && buffer.get(cp + 3) == 1) {
                        nPrefixSize = 4;
                    }
                }

                if (nPrefixSize != 0) {
                    byte prefixByte = buffer.get(cp + nPrefixSize);

                    boolean isSeiHeader = false;
                    // H.264 has a one-byte NAL header and H.265 a two-byte one, so the skip
                    // differs. Example: an H.265 header byte of 0x4E gives (0x4E & 0x7E) >> 1 =
                    // 39.
                    if ((prefixByte & 0x1F) == H264_TYPE_SEI) {
                        nPrefixSize += 1;
                        isSeiHeader = true;
                    } else if (((prefixByte & 0x7E) >> 1) == H265_TYPE1_SEI
                            || ((prefixByte & 0x7E) >> 1) == H265_TYPE2_SEI) {
                        nPrefixSize += 2;
                        isSeiHeader = true;
                    }

                    if (isSeiHeader) {
                        int payloadType = 0;
                        int b = 0xFF;
                        // The payload type is coded as a run of 0xFF bytes plus a final byte, all
                        // added together. Example: FF 05 gives 260.
                        while (b == 0xFF) {
                            b = Byte.toUnsignedInt(buffer.get(cp + nPrefixSize));
                            payloadType += b;
                            ++nPrefixSize;
                        }

                        if (payloadType == PAYLOAD_TYPE_USER_DATA_UNREGISTERED) {
                            int payloadSize = 0;
                            b = 0xFF;
                            while (b == 0xFF) {
                                b = Byte.toUnsignedInt(buffer.get(cp + nPrefixSize));
                                payloadSize += b;
                                ++nPrefixSize;
                            }

                            // Payload bytes after emulation-prevention removal; a payload shorter
                            // than 4 bytes makes the tag String below throw, and the catch turns
                            // that into null.
                            byte[] seiBytes = new byte[payloadSize];
                            int seek = cp + nPrefixSize;
                            int seiSize = removeEmulationPreventionBytes(buffer, seek, seiBytes);

                            // Advances past the payload so the scan resumes after this SEI
                            // message.
                            cp += nPrefixSize + seiSize;

                            String uuid = new String(seiBytes, 0, UUID_LENGTH);

                            XfCgRtcLog.v(TAG, "mimeType: " + mimeType + " payloadType: " + payloadType + " payload size: "
                                    + payloadSize + " uuid: " + uuid + " sei size: " + payloadSize);

                            // Each TXCG payload replaces seiPacket, so when a frame holds several,
                            // the last one decides the result.
                            if (YjpSeiPacket.isTXCG(uuid)) {
                                seiPacket = new YjpSeiPacket();
                                find = seiPacket.init(seiBytes);

                                XfCgRtcLog.v(TAG, "sei bytes length: " + seiBytes.length + "\nsei packet: " + seiPacket);

                                seiPacket.parseDelay(System.currentTimeMillis());

                                XfCgRtcLog.v(TAG, "client_delta = " + seiPacket.getClientDelta() + " cnd_delta = "
                                        + seiPacket.getCdnDelta() + " server_delta = " + seiPacket.getServerDelta()
                                        + "\nclient_cnd_delay = " + seiPacket.getClientCdnDelay() + " server_cdn_delay = "
                                        + seiPacket.getCndServerDelay());

                                // Skips the final ++cp because cp has already been moved past the
                                // payload.
                                continue;
                            } else if (YjpSeiPacket.isDTUI(uuid)) {
                                // DTUI values are little-endian and start right after the 4-byte
                                // tag. With only 4 bytes left, len stays 0, and with fewer, the
                                // type is set to -1.
                                ByteBuffer wrapBytes = ByteBuffer.wrap(seiBytes);
                                wrapBytes = wrapBytes.order(ByteOrder.LITTLE_ENDIAN);

                                ((Buffer) wrapBytes).position(UUID_LENGTH);

                                int len = 0;
                                int type = 0;

                                if (wrapBytes.remaining() >= 8) {
                                    type = wrapBytes.getInt();
                                    len = wrapBytes.getInt();
                                } else if (wrapBytes.remaining() >= 4) {
                                    type = wrapBytes.getInt();
                                } else {
                                    XfCgRtcLog.w(TAG, "dtui sei length(" + seiBytes.length + ") less than 12");
                                    type = -1;
                                }

                                XfCgRtcLog.v(TAG, "dtui enable: " + len);

                                // 没有获取到type
                                if (type < 0) {
                                    return null;
                                }

                                // The reply is built fresh and never touches mSeiBuffer.
                                ByteBuffer valueBytes = ByteBuffer.allocate(8);
                                valueBytes = valueBytes.order(ByteOrder.LITTLE_ENDIAN);

                                valueBytes.putInt(type);
                                valueBytes.putInt(len);

                                return valueBytes.array();
                            }
                            // Payloads with any other tag are skipped and scanning continues.
                            continue;
                        }
                    }
                }

                // No SEI payload was handled at this position, so the scan moves forward one byte.
                ++cp;
            }

            // find is true only if init succeeded on the last TXCG packet parsed, so seiPacket is
            // non-null here.
            if (find) {
                mSeiBuffer.clientDelta = (short) seiPacket.getClientDelta();
                mSeiBuffer.cdnDelta = (short) seiPacket.getCdnDelta();
                mSeiBuffer.clientCdnDelay = (short) seiPacket.getClientCdnDelay();
                mSeiBuffer.clientServerDelay = (short) seiPacket.getClientServerDelay();
                mSeiBuffer.serverDelta = (short) seiPacket.getServerDelta();
                mSeiBuffer.clientStartTimestampMs = seiPacket.getClientStartMs();
                // Absolute gets leave the position at bp, so this is the byte count from the
                // frame's start to its limit.
                mSeiBuffer.frameSize = buffer.remaining();
                mSeiBuffer.recvToDecodeMs = (short) encodedImage.recvToDecodeMs;

                // The decode start time is stamped now, at extraction, and the renderer later
                // measures render duration from it.
                mSeiBuffer.decodeStartTimestampMs = System.currentTimeMillis();

                // Returns the buffer's backing array, which is the same instance on each call
                // unless wrap has replaced it, so callers share its contents.
                mSeiBuffer.flush();
                return mSeiBuffer.array();
            }
        } catch (Exception e) {
            XfCgRtcLog.e(TAG, Log.getStackTraceString(e));
            return null;
        } finally {
            ((Buffer) buffer).position(bp);
        }

        return null;
    }
}
