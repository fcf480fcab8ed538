/*
 * Plays an animated ETC2 texture file one frame at a time, reopening the file on every call and
 * seeking to a saved offset. decodeFile reads only the size and attaches an AETCState. Each
 * doGetFrame call either parses the head (the first texture, an optional alpha chunk and an
 * optional animation-count chunk) or, once an offset is saved, the next frame-description chunk,
 * texture chunk and optional alpha chunk. The textures are written into the caller's ETCFrame.
 * fileIndex carries the position between calls, and 0 means start again from the head, so reading
 * past the last frame wraps back to the first.
 */
package com.tencent.android.gldrawable.framesequence;

import com.tencent.android.gldrawable.etc.ETCFrame;
import com.tencent.android.gldrawable.utils.AETCChunk;
import com.tencent.android.gldrawable.utils.ETC2Util;
import com.tencent.android.gldrawable.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AETCFrameSequence extends AbsFrameSequence {
    private static final boolean DEBUG = false;

    public AETCFrameSequence(int width, int height) {
        // The super constructor receives fixed values (not opaque, frame count 2, loop count 0)
        // rather than values read from the file; the animation count from the file is available
        // from AETCState.getAnimCount.
        super(width, height, false, 2, 0);
    }

    @Override
    public AETCState state() {
        // This cast succeeds when decodeFile attached the state; attaching another State type
        // makes it throw ClassCastException.
        return (AETCState) super.state();
    }

    public static AETCFrameSequence decodeFile(String endFile) throws IOException {
        AETCState state = new AETCState(endFile);
        // Index 0 is used as the width and index 1 as the height.
        int[] result = ETC2Util.readSize(new File(endFile));
        AETCFrameSequence frameSequence = new AETCFrameSequence(result[0], result[1]);
        frameSequence.attachState(state);
        return frameSequence;
    }

    public static class AETCState extends AbsFrameSequence.State {
        /**
         * Byte offset of the next frame's chunk; 0 makes the next doGetFrame read the head again.
         */
        private long fileIndex = 0L;
        /**
         * Frames read since the head was last parsed; the head texture counts as frame 0.
         */
        private int currentFrame = 0;
        private final String file;
        /**
         * Cleared when parsing the head saves no offset, and never set back to true.
         */
        private boolean isAnim = true;
        private int animCount = 0;
        /**
         * Sum of the delays returned since the head was last read; reset on restart and on
         * failure.
         */
        private int totalTime = 0;

        public AETCState(String file) {
            this.file = file;
        }

        @Override
        public int getCurrentFrame() {
            return this.currentFrame;
        }

        @Override
        public int doGetFrame(int k, FrameData data, int interpolationMode) {
            // Only ETC frame data is handled; a FrameData built from a bitmap gets -1.
            if (data.etc == null) {
                return -1;
            }

            ETCFrame curFrame = data.etc;
            RandomAccessFile rd = null;

            ETCFrame e;
            try {
                // The file is opened and closed within each call, so no handle is held between
                // frames and destroy has nothing to release.
                rd = new RandomAccessFile(this.file, "r");
                if (this.fileIndex == 0L) {
                    this.totalTime = 0;
                    e = this.getFirstFrame(rd, curFrame);
                    // If the head left no offset, no frame or animation chunk follows it, so the
                    // sequence counts as a still image.
                    if (this.fileIndex == 0L) {
                        this.isAnim = false;
                    }
                } else {
                    e = this.getNextFrame(rd, curFrame);
                }

                // The returned delay is 0 for the head frame, and it is also added to totalTime.
                if (e != null && e.checkValid()) {
                    curFrame.mainEtc = e.mainEtc;
                    curFrame.alphaEtc = e.alphaEtc;
                    curFrame.delay = e.delay;
                    this.totalTime += curFrame.delay;
                    return curFrame.delay;
                }
            } catch (Exception e1) {
                Logger.MAIN.e(e1);
            } finally {
                if (rd != null) {
                    try {
                        rd.close();
                    } catch (IOException e1) {
                        Logger.MAIN.e(e1);
                    }
                }
            }

            // Reached after an exception, a null frame or a frame that fails checkValid.
            this.totalTime = 0;
            return -1;
        }

        public boolean isAnim() {
            return this.isAnim;
        }

        public int getAnimCount() {
            return this.animCount;
        }

        private ETCFrame getFirstFrame(RandomAccessFile rd, ETCFrame out) throws IOException {
            // Clearing the offset first means an exception partway through leaves the state
            // pointing at the head.
            this.fileIndex = 0L;
            this.animCount = 0;
            this.currentFrame = 0;
            if (out == null) {
                out = new ETCFrame();
            }

            // Reads the leading texture from the start of the freshly opened file into the frame's
            // main buffer.
            ETC2Util.ETC2Texture texture = ETC2Util.createTexture(rd, out.getMainEtcData());
            AETCChunk chunk = new AETCChunk();
            chunk.readHead(rd);
            // With no valid chunk after the texture, the file is one frame without alpha and
            // fileIndex stays 0.
            if (!chunk.isValid()) {
                this.fileIndex = 0L;
                return out.update(texture, null, 0);
            }

            // 存在透明层
            if (chunk.isAlphaEtcData()) {
                // 读取透明层
                ETC2Util.ETC2Texture alphaTexture = chunk.readAL(rd, out.getAlphaEtcData());
                chunk.readHead(rd);
                if (!chunk.isValid()) {
                    this.fileIndex = 0L;
                    return out.update(texture, alphaTexture, 0);
                }

                if (chunk.isAnimationDescription()) {
                    this.animCount = chunk.readAcTL(rd);
                    chunk.readCrc(rd);
                    // The animation-count chunk and its CRC are both consumed, so the saved offset
                    // points just past them.
                    this.fileIndex = rd.getFilePointer();

                    return out.update(texture, alphaTexture, 0);
                } else {
                    // Any other chunk's header has already been consumed; stepping back 8 bytes
                    // lets getNextFrame read that header again.
                    this.fileIndex = rd.getFilePointer() - 8L;

                    return out.update(texture, alphaTexture, 0);
                }
            } else {
                if (chunk.isAnimationDescription()) {
                    this.animCount = chunk.readAcTL(rd);
                    chunk.readCrc(rd);
                    this.fileIndex = rd.getFilePointer();

                    return out.update(texture, null, 0);
                } else {
                    this.fileIndex = rd.getFilePointer() - 8L;
                    return out.update(texture, null, 0);
                }
            }
        }

        private ETCFrame getNextFrame(RandomAccessFile rd, ETCFrame out) throws IOException {
            // Clearing fileIndex right after the seek makes any early return or exception restart
            // the next call from the head.
            rd.seek(this.fileIndex);
            this.fileIndex = 0L;
            AETCChunk chunk = new AETCChunk();
            chunk.readHead(rd);
            // Each later frame must be a frame-description chunk holding its delay followed by an
            // ETC data chunk; anything else returns null.
            if (!chunk.isFrameDescription()) {
                return null;
            }

            int delay = chunk.readFcTL(rd);
            chunk.readCrc(rd);
            chunk.readHead(rd);
            if (!chunk.isEtcData()) {
                return null;
            }

            if (out == null) {
                out = new ETCFrame();
            }

            ETC2Util.ETC2Texture texture = chunk.readAL(rd, out.getMainEtcData());
            // Counted once the texture is read, before the optional alpha chunk.
            ++this.currentFrame;
            chunk.readHead(rd);
            if (!chunk.isValid()) {
                this.fileIndex = 0L;
                return out.update(texture, null, delay);
            }

            // A valid chunk that is not alpha is stepped back over, so the next call reads it as
            // the following frame.
            if (!chunk.isAlphaEtcData()) {
                this.fileIndex = rd.getFilePointer() - 8L;
                return out.update(texture, null, delay);
            }

            ETC2Util.ETC2Texture alphaTexture = chunk.readAL(rd, out.getAlphaEtcData());
            // A successful readHead after the alpha data means more chunks follow; otherwise this
            // was the last frame and the next call wraps to the head.
            if (chunk.readHead(rd)) {
                this.fileIndex = rd.getFilePointer() - 8L;
            } else {
                this.fileIndex = 0L;
            }

            return out.update(texture, alphaTexture, delay);
        }

        @Override
        public void destroy() {

        }
    }
}
