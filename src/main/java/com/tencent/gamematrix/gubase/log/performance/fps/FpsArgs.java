/*
 * Immutable settings for the frame monitor, built through Builder: the context and the stack flag
 * are required by the builder's constructor, and the drop threshold is optional with a default of
 * 10 frames. FrameDropStackCallback reads the threshold and flag on every frame and falls back to
 * 10 when it has no args.
 */
package com.tencent.gamematrix.gubase.log.performance.fps;

import android.content.Context;

/**
 * Settings of the frame monitor: frames longer than dropThresholdFrames frame times are logged;
 * with openStack the log carries the main thread's stack.
 */
public class FpsArgs {
    private final Context context;
    private final boolean openStack;
    private final int dropThresholdFrames;

    private FpsArgs(Builder builder) {
        this.context = builder.context;
        this.openStack = builder.openStack;
        this.dropThresholdFrames = builder.dropThresholdFrames;
    }

    public Context getContext() {
        return context;
    }

    public boolean isOpenStack() {
        return openStack;
    }

    public int getDropThresholdFrames() {
        return dropThresholdFrames;
    }

    public static class Builder {
        private final Context context;
        private final boolean openStack;
        /**
         * Counted in whole 60 Hz frame times beyond the expected one; at 10, a frame must span 11
         * frame times, about 183 ms, before it is logged.
         */
        private int dropThresholdFrames = 10;

        public Builder(Context context, boolean openStack) {
            this.context = context;
            this.openStack = openStack;
        }

        public Builder setDropThresholdFrames(int dropThresholdFrames) {
            this.dropThresholdFrames = dropThresholdFrames;
            return this;
        }

        public FpsArgs build() {
            return new FpsArgs(this);
        }
    }
}
