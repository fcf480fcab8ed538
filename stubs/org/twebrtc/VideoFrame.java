// Stand-in for the cloud-game SDK's WebRTC fork, org.twebrtc.VideoFrame: one decoded video frame (a pixel buffer, its rotation and time).
// Frames are counted references: retain() and release() keep and give back the buffer.
package org.twebrtc;

public class VideoFrame {

    /** The pixels of a frame. */
    public interface Buffer {
        int getWidth();

        int getHeight();

        /** The same pixels in I420 layout. */
        I420Buffer toI420();

        void retain();

        void release();
    }

    /** Pixels in I420 (YUV 4:2:0) layout. */
    public interface I420Buffer extends Buffer {
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        if (rotation % 90 != 0) {
            throw new IllegalArgumentException("rotation must be a multiple of 90");
        }
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }

    public void retain() {
        buffer.retain();
    }

    public void release() {
        buffer.release();
    }
}
