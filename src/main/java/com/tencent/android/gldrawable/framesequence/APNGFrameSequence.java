/*
 * Wraps a native APNG decoder reached through APNGDecoderProxy. Creating an APNGState starts
 * decoding at once and fills the seven-slot imageInfo array, from which decodeFile takes the size,
 * frame count and loop count. Each doGetFrame call asks the decoder to draw the next frame into
 * the caller's bitmap, passing the previous frame handle and imageInfo along. destroy frees the
 * frame handle and then the image handle.
 */
package com.tencent.android.gldrawable.framesequence;

import com.tencent.android.gldrawable.api.base.APNGDecoderProxy;

public class APNGFrameSequence extends AbsFrameSequence {
    private static final boolean DEBUG = false;

    public APNGFrameSequence(int width, int height, boolean opaque, int frameCount, int defaultLoopCount) {
        super(width, height, opaque, frameCount, defaultLoopCount);
    }

    public static APNGFrameSequence decodeFile(String filePath) {
        APNGState state = new APNGState(filePath);
        // opaque is always false here; the other values come from imageInfo as startDecode left
        // it.
        APNGFrameSequence frameSequence = new APNGFrameSequence(state.getWidth(), state.getHeight(), false, state.getFrameCount(), state.getDefaultLoopCount());
        frameSequence.attachState(state);
        return frameSequence;
    }

    public static class APNGState extends AbsFrameSequence.State {
        private final String file;
        /**
         * Native image handle from startDecode, or -1 on failure; only values above 0 are decoded
         * from or freed.
         */
        private long imageInstance;
        /**
         * Handle of the last decoded frame, passed back into getNextFrame; it starts at 0.
         */
        private long frameInfoInstance;
        /**
         * Slots written by the native calls, read through the index constants below.
         */
        private int[] imageInfo = new int[7];
        private static final int IMAGE_INFO_INDEX_WIDTH = 0;
        private static final int IMAGE_INFO_INDEX_HEIGHT = 1;
        private static final int IMAGE_INFO_INDEX_FRAMECOUNT = 2;
        private static final int IMAGE_INFO_INDEX_CURRENTFRAM = 3;
        private static final int IMAGE_INFO_INDEX_FRAMEDELAY = 4;
        private static final int IMAGE_INFO_INDEX_ERRORCODE = 5;
        private static final int IMAGE_INFO_INDEX_PLAYCOUNT = 6;

        public APNGState(String file) {
            this.file = file;
            // Decoding begins in the constructor, so the image handle is held from here until
            // destroy frees it.
            long infoInstance = APNGDecoderProxy.startDecode(this.file, this.imageInfo, 0);
            if (infoInstance == -1L) {
                this.imageInstance = -1L;
            } else {
                this.imageInstance = infoInstance;
            }

        }

        public int getWidth() {
            return this.imageInfo[IMAGE_INFO_INDEX_WIDTH];
        }

        public int getHeight() {
            return this.imageInfo[IMAGE_INFO_INDEX_HEIGHT];
        }

        public int getFrameCount() {
            return this.imageInfo[IMAGE_INFO_INDEX_FRAMECOUNT];
        }

        @Override
        public int getCurrentFrame() {
            // Reads imageInfo as last written by startDecode or getNextFrame.
            return this.imageInfo[IMAGE_INFO_INDEX_CURRENTFRAM];
        }

        public int getDefaultLoopCount() {
            return this.imageInfo[IMAGE_INFO_INDEX_PLAYCOUNT];
        }

        @Override
        public void destroy() {
            // The frame handle is freed before the image handle, and each is zeroed so that a
            // second destroy does nothing.
            if (this.frameInfoInstance > 0L) {
                APNGDecoderProxy.freeFrame(this.frameInfoInstance);
                this.frameInfoInstance = 0L;
            }

            if (this.imageInstance > 0L) {
                APNGDecoderProxy.freeImage(this.imageInstance);
                this.imageInstance = 0L;
            }

        }

        @Override
        public int doGetFrame(int k, FrameData data, int option) {
            // Only bitmap frame data is handled; an ETC-only FrameData gets -1.
            if (data.bitmap == null) {
                return -1;
            }

            if (this.imageInstance <= 0L) {
                return -1;
            } else {
                // The previous frame handle (0 on the first call) and imageInfo are passed so the
                // decoder can continue from that frame.
                long curInstance = APNGDecoderProxy.getNextFrame(this.imageInstance, this.frameInfoInstance, data.bitmap, this.imageInfo);
                if (curInstance == -1L) {
                    // A failed step stores -1, which is not above 0, so it yields no frame and
                    // destroy does not free it.
                    this.frameInfoInstance = -1L;
                } else {
                    this.frameInfoInstance = curInstance;
                }

                if (this.frameInfoInstance > 0L) {
                    // Index 4 is the slot named IMAGE_INFO_INDEX_FRAMEDELAY.
                    return this.imageInfo[4];
                } else {
                    return -1;
                }
            }
        }
    }
}
