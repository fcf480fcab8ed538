/*
 * Immutable settings for LooperPrinter, built through Builder; only the context is required, stack
 * sampling is off and the threshold is 1000 ms by default. LooperPrinter uses the threshold both
 * as the delay before it samples the stack and as the duration a message must exceed to be
 * reported.
 */
package com.tencent.gamematrix.gubase.log.performance.looper;

import android.content.Context;

/**
 * Settings of the main-looper block monitor: a message that runs longer than blockThresholdMs is
 * a block; with openCpuStack the block report carries the main thread's stack.
 */
public class LooperArgs {
    private final Context context;
    private final boolean openCpuStack;
    private final long blockThresholdMs;

    private LooperArgs(Builder builder) {
        this.context = builder.context;
        this.openCpuStack = builder.openCpuStack;
        this.blockThresholdMs = builder.blockThresholdMs;
    }

    public Context getContext() {
        return context;
    }

    public boolean isOpenCpuStack() {
        return openCpuStack;
    }

    public long getBlockThresholdMs() {
        return blockThresholdMs;
    }

    public static class Builder {
        private final Context context;
        private boolean openCpuStack;
        /**
         * Compared with a strict greater-than against the message's wall-clock duration, so a
         * message of exactly 1000 ms is not a block.
         */
        private long blockThresholdMs = 1000;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOpenCpuStack(boolean openCpuStack) {
            this.openCpuStack = openCpuStack;
            return this;
        }

        public Builder setBlockThresholdMs(long blockThresholdMs) {
            this.blockThresholdMs = blockThresholdMs;
            return this;
        }

        public LooperArgs build() {
            return new LooperArgs(this);
        }
    }
}
