/*
 * Holds the fields of one frame's SEI payload and maps them to and from a little-endian byte
 * array. wrap keeps a reference to the caller's array and decodes the fields from it; callers then
 * change fields, and flush encodes them back into that same array, which array returns. Both
 * directions walk the fields in one fixed order, each guarded by the cumulative byte offset where
 * it ends, so a short array covers only a prefix of the fields.
 */
package org.pelvoria;

import sdk.base.core.common.util.struct.FieldSizeCalculator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class XfSeiBuffer implements SeiBuffer {
  public int renderNumber;
  public int encodeNumber;
  public long encodeStartTimestamp;
  public short encodeTime;
  public byte rotate;
  public byte recvToRenderStart;
  public int rgb2yuv;
  public long clientStartMilliTime;
  public short sceneId;
  public short recv2render;
  public int sessionId;
  public long reserved;
  public int frameSize;
  public short recvToDecodeLatency;
  public short decodeTime;
  public long decodeStartTimestamp;

  /**
   * The wrapped array itself, not a copy; flush writes into it, so whoever passed it to wrap sees
   * the changes. Null until a wrap succeeds.
   */
  private byte[] mSei;

  
  /**
   * Minimum length wrap accepts, computed once from the primitive field sizes of YjpSeiBuffer.
   */
  private static final int sPrimitiveSeiByteCount =
      FieldSizeCalculator.primitiveFieldsSize(YjpSeiBuffer.class);

  /**
   * Relative reads advance the position in field order, and the thresholds are running totals of
   * field sizes (4, 8, 16, 18, ...), so a field is read only when the array holds it whole. A
   * 48-byte array sets every field through reserved and leaves frameSize onward unchanged.
   */
  private void initPrimitiveFields(byte[] sei) {
    ByteBuffer byteBuffer = ByteBuffer.wrap(sei).order(ByteOrder.LITTLE_ENDIAN);
    if (sei.length >= 4) {
      renderNumber = byteBuffer.getInt();
    }
    if (sei.length >= 8) {
      encodeNumber = byteBuffer.getInt();
    }
    if (sei.length >= 16) {
      encodeStartTimestamp = byteBuffer.getLong();
    }
    if (sei.length >= 18) {
      encodeTime = byteBuffer.getShort();
    }
    if (sei.length >= 19) {
      rotate = byteBuffer.get();
    }
    if (sei.length >= 20) {
      recvToRenderStart = byteBuffer.get();
    }
    if (sei.length >= 24) {
      rgb2yuv = byteBuffer.getInt();
    }
    if (sei.length >= 32) {
      clientStartMilliTime = byteBuffer.getLong();
    }
    if (sei.length >= 34) {
      sceneId = byteBuffer.getShort();
    }
    if (sei.length >= 36) {
      recv2render = byteBuffer.getShort();
    }
    if (sei.length >= 40) {
      sessionId = byteBuffer.getInt();
    }
    if (sei.length >= 48) {
      reserved = byteBuffer.getLong();
    }
    if (sei.length >= 52) {
      frameSize = byteBuffer.getInt();
    }
    if (sei.length >= 54) {
      recvToDecodeLatency = byteBuffer.getShort();
    }
    if (sei.length >= 56) {
      decodeTime = byteBuffer.getShort();
    }
    if (sei.length >= 64) {
      decodeStartTimestamp = byteBuffer.getLong();
    }
  }

  @Override
  public byte[] array() {
    return mSei;
  }

  /**
   * Mirrors initPrimitiveFields with relative puts, so each field lands at the offset it was read
   * from; a 64-byte array gets all sixteen fields, the last at bytes 56 to 63.
   */
  @Override
  public void flush() {
    ByteBuffer byteBuffer = ByteBuffer.wrap(mSei).order(ByteOrder.LITTLE_ENDIAN);
    if (mSei.length >= 4) {
      byteBuffer.putInt(renderNumber);
    }
    if (mSei.length >= 8) {
      byteBuffer.putInt(encodeNumber);
    }
    if (mSei.length >= 16) {
      byteBuffer.putLong(encodeStartTimestamp);
    }
    if (mSei.length >= 18) {
      byteBuffer.putShort(encodeTime);
    }
    if (mSei.length >= 19) {
      byteBuffer.put(rotate);
    }
    if (mSei.length >= 20) {
      byteBuffer.put(recvToRenderStart);
    }
    if (mSei.length >= 24) {
      byteBuffer.putInt(rgb2yuv);
    }
    if (mSei.length >= 32) {
      byteBuffer.putLong(clientStartMilliTime);
    }
    if (mSei.length >= 34) {
      byteBuffer.putShort(sceneId);
    }
    if (mSei.length >= 36) {
      byteBuffer.putShort(recv2render);
    }
    if (mSei.length >= 40) {
      byteBuffer.putInt(sessionId);
    }
    if (mSei.length >= 48) {
      byteBuffer.putLong(reserved);
    }
    if (mSei.length >= 52) {
      byteBuffer.putInt(frameSize);
    }
    if (mSei.length >= 54) {
      byteBuffer.putShort(recvToDecodeLatency);
    }
    if (mSei.length >= 56) {
      byteBuffer.putShort(decodeTime);
    }
    if (mSei.length >= 64) {
      byteBuffer.putLong(decodeStartTimestamp);
    }
  }

  /**
   * Only sets the field; the bytes change at the next flush.
   */
  @Override
  public void setDecodeElapsedTime(short elapsedTime) {
    decodeTime = elapsedTime;
  }


  @Override
  public String toString() {
    return "XfSeiBuffer{" +
        "renderNumber=" + renderNumber +
        ", encodeNumber=" + encodeNumber +
        ", encodeStartTimestamp=" + encodeStartTimestamp +
        ", encodeTime=" + encodeTime +
        ", rotate=" + rotate +
        ", recvToRenderStart=" + recvToRenderStart +
        ", rgb2yuv=" + rgb2yuv +
        ", clientStartMilliTime=" + clientStartMilliTime +
        ", sceneId=" + sceneId +
        ", recv2render=" + recv2render +
        ", sessionId=" + sessionId +
        ", reserved=" + reserved +
        ", frameSize=" + frameSize +
        ", recvToDecodeLatency=" + recvToDecodeLatency +
        ", decodeTime=" + decodeTime +
        ", decodeStartTimestamp=" + decodeStartTimestamp +
        '}';
  }

  /**
   * Null or too-short input returns false and leaves the previous array and fields untouched; on
   * success both are replaced.
   */
  @Override
  public boolean wrap(byte[] sei) {
    if (sei == null || sei.length < sPrimitiveSeiByteCount) {
      return false;
    }
    this.mSei = sei;
    initPrimitiveFields(sei);
    return true;
  }
}
