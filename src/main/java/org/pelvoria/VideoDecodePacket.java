/*
 * Carries one encoded video frame with its bytes, length, index, frame kind, timestamp, a reset
 * flag and extra user data.
 */
package org.pelvoria;

import java.nio.ByteBuffer;

public class VideoDecodePacket {
	static public final int FRAME_TYPE_NONE = 0;
	static public final int FRAME_TYPE_IDR = 1;
	static public final int FRAME_TYPE_P = 3;

	public int need_reset;
	public byte[] data;
    public ByteBuffer buffer;
	public int length;
	public int frame_index;
	public int frame_type;
	public long timestamps;
	public byte[] user_data;
}
