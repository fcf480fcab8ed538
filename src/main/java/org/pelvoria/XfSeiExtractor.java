/*
 * Finds the first unregistered user-data SEI message in an encoded H.264 or H.265 frame. It copies
 * up to 64 payload bytes after the 16-byte UUID, drops emulation prevention bytes and decodes the
 * result through the shared XfSeiBuffer. It then stamps receiver-side values (frame size,
 * receive-to-decode latency, decode start time) into the buffer, flushes them back and returns
 * that array.
 */
package org.pelvoria;

import com.tencent.gamematrix.xfcg.rtc.log.XfCgRtcLog;

import java.nio.ByteBuffer;

public class XfSeiExtractor implements SeiExtractor {
  private static final String TAG = "XfSei";
  private static final int UUID_LENGTH = 16;
  private static final int DECODE_LENGTH = 16;
  private static final int SEI_EXTENDED_LENGTH = 64;
  private static final int SEI_LENGTH = 48;

  private final XfSeiBuffer mSeiBuffer;

  public XfSeiExtractor(XfSeiBuffer seiBuffer) {
    mSeiBuffer = seiBuffer;
  }

  @Override
  public byte[] extractSei(VideoCodecMimeType type, EncodedImage encodedImage) {
    // Taken at entry, before scanning, and stored later as decodeStartTimestamp.
    long decodeStartTimestamp = System.currentTimeMillis();
    byte[] data = new byte[0];

    int offset = 0;
    int avcType;
    int end = encodedImage.buffer.remaining() - SEI_LENGTH - 3 - 3;
    // Scan for a start code followed by an SEI NAL unit (H.264 type 6, H.265 type 39)
    // carrying a user_data_unregistered payload (type 5).
    while (offset < end) {
      ByteBuffer buffer = encodedImage.buffer;
      // A start code is 00 00 01. A byte above 1 at offset + 2 rules out a start code at offset,
      // offset + 1 or offset + 2, so the scan skips 3; otherwise it steps by 1 until the pattern
      // matches.
      if (buffer.get(offset + 2) <= 1) {
        if (buffer.get(offset + 2) != 1) {
          offset++;
          continue;
        }
        if (buffer.get(offset + 1) != 0 || buffer.get(offset) != 0) {
          offset++;
          continue;
        }

        if (type == VideoCodecMimeType.H264) {
          avcType = buffer.get(offset + 3) & 0x1f;
        } else if (type == VideoCodecMimeType.H265) {
          avcType = (buffer.get(offset + 3) & 0x7f) >> 1;
          // H.265 has a two-byte NAL header, so offset shifts by one and offset + 4 again lands on
          // the SEI payload type.
          ++offset;
        } else {
          avcType = 0;
        }

        if ((avcType == 6 || avcType == 39) && buffer.get(offset + 4) == 5) {
          byte seiUserDataLength = buffer.get(offset + 5);
          int start = offset + 6 + UUID_LENGTH;
          data = new byte[SEI_EXTENDED_LENGTH];
          int i = 0;
          // The payload size byte at offset + 5 includes the UUID: 80 gives min(64, 64) = 64 bytes
          // copied, and 40 gives 24.
          int finalBufferEnd = Math.min(seiUserDataLength - DECODE_LENGTH, data.length);
          int bufferLimit = buffer.limit();
          // Copy the payload, dropping emulation prevention bytes (00 00 03).
          while (i + 2 < finalBufferEnd && start + 2 < bufferLimit) {
            // A byte above 3 at start + 2 rules out 00 00 03 beginning at start or start + 1, so
            // two bytes are copied here and the shared line below copies a third.
            if (buffer.get(start + 2) > 3) {
              data[i++] = buffer.get(start++);
              data[i++] = buffer.get(start++);
            } else if (buffer.get(start) == 0 &&
                buffer.get(start + 1) == 0 &&
                buffer.get(start + 2) == 3) {
              data[i++] = 0;
              data[i++] = 0;
              start += 3;
              continue;
            }

            data[i++] = buffer.get(start++);
          }

          // Copies the last one or two bytes without the 00 00 03 check.
          while (i < finalBufferEnd && start < bufferLimit) {
            data[i++] = buffer.get(start++);
          }
          break;
        }
      }
      offset += 3;
    }
    // When no SEI is found, data is empty and is returned as is, without touching the shared buffer.
    if (data.length == 0) {
      return data;
    }
    // wrap must come before the field writes because it re-decodes every field from data; flush
    // then writes the receiver values into data, which array returns.
    mSeiBuffer.wrap(data);

    if (mSeiBuffer.clientStartMilliTime > 0) {
      XfCgRtcLog.v(TAG, "recv sei timestamp: " + mSeiBuffer.clientStartMilliTime);
    }
    mSeiBuffer.frameSize = encodedImage.buffer.remaining();
    // The cast keeps only the low 16 bits of the latency.
    mSeiBuffer.recvToDecodeLatency = (short) encodedImage.recvToDecodeMs;
    mSeiBuffer.decodeStartTimestamp = decodeStartTimestamp;
    mSeiBuffer.flush();

    return mSeiBuffer.array();
  }
}
