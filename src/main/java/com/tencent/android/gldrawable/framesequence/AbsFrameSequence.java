/*
 * Holds the fixed metadata of a decoded animation together with a separately attached State that
 * decodes the frames. Callers fetch frames through State.getFrame, which forwards to the
 * subclass's doGetFrame and turns an OutOfMemoryError into NOT_VALID_FRAME. When a State is
 * finalized it calls destroy, so cleanup also runs for a State collected without an explicit
 * destroy, and errors on that path are logged.
 */
package com.tencent.android.gldrawable.framesequence;

import com.tencent.android.gldrawable.base.GlobalManager;
import com.tencent.android.gldrawable.base.IFinalizeObject;
import com.tencent.android.gldrawable.utils.DeveloperUtils;
import com.tencent.android.gldrawable.utils.Logger;

public abstract class AbsFrameSequence {
    private final int width;
    private final int height;
    private final boolean opaque;
    private final int frameCount;
    private final int defaultLoopCount;
    /**
     * Null until attachState is called; both decodeFile factories attach it right after
     * construction.
     */
    private State state;

    public AbsFrameSequence(int width, int height, boolean opaque, int frameCount, int defaultLoopCount) {
        this.width = width;
        this.height = height;
        this.opaque = opaque;
        this.frameCount = frameCount;
        this.defaultLoopCount = defaultLoopCount;
    }

    public void attachState(AbsFrameSequence.State state) {
        this.state = state;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean isOpaque() {
        return this.opaque;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public int getDefaultLoopCount() {
        return this.defaultLoopCount;
    }

    public AbsFrameSequence.State state() {
        return this.state;
    }

    public abstract static class State implements IFinalizeObject {
        public static final int NOT_VALID_FRAME = -1;

        public State() {
        }

        public final int getFrame(FrameData data) {
            // Shorthand with k 0 and option -1; the AETC and APNG states ignore both.
            return this.getFrame(0, data, -1);
        }

        public final int getFrame(int k, FrameData data, int option) {
            try {
                return this.doGetFrame(k, data, option);
            } catch (OutOfMemoryError e) {
                return NOT_VALID_FRAME;
            }
        }

        public abstract int getCurrentFrame();

        public abstract int doGetFrame(int k, FrameData data, int option);

        @Override
        protected final void finalize() throws Throwable {
            try {
                this.onFinalize();
            } catch (Throwable t) {
                Logger.MAIN.e("finalize error", t);
                // When GlobalManager.DEBUG_ASSERT_NO_ERRORS is set, the error is also rethrown
                // through DeveloperUtils; super.finalize runs in either case.
                if (GlobalManager.DEBUG_ASSERT_NO_ERRORS) {
                    DeveloperUtils.throwException(t);
                }
            } finally {
                super.finalize();
            }

        }

        @Override
        public final void onFinalize() {
            this.destroy();
        }

        public abstract void destroy();
    }
}
