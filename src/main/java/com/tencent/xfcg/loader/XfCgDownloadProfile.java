/*
 * Holds a snapshot of one download task's progress, built in two steps: a Builder is created with
 * the task id and the previous and current states, optional chained setters fill in percent, byte
 * counts and save path, and build() copies every builder field into the public fields of a new
 * profile.
 */
package com.tencent.xfcg.loader;

import androidx.annotation.NonNull;

public class XfCgDownloadProfile {
    public long taskId;
    public int currState;
    public int prevState;
    public int percent;
    public long receivedSize;
    public long totalSize;
    public String savePath;

    /**
     * Reports currState under the label state, followed by percent, both sizes and the quoted save
     * path; taskId and prevState are not included in the text.
     */
    @Override
    @NonNull
    public String toString() {
        return "XfCgDownloadCallbackParam{" +
                "state=" + currState +
                ", percent=" + percent +
                ", receivedSize=" + receivedSize +
                ", totalSize=" + totalSize +
                ", savePath='" + savePath + '\'' +
                '}';
    }

    private XfCgDownloadProfile(Builder builder) {
        taskId = builder.taskId;
        currState = builder.currState;
        prevState = builder.prevState;
        percent = builder.percent;
        receivedSize = builder.receivedSize;
        totalSize = builder.totalSize;
        savePath = builder.savePath;
    }

    /**
     * The task id and both states are fixed when the builder is constructed. Percent and both
     * sizes default to 0, and savePath starts as an empty string, so a built profile holds a null
     * path only if setSavePath(null) was called.
     */
    static public class Builder {
        private final long taskId;
        private final int currState;
        private final int prevState;
        private int percent;
        private long receivedSize;
        private long totalSize;
        private String savePath;

        public Builder(long taskId, int prevState, int currState) {
            this.savePath = "";
            this.taskId = taskId;
            this.currState = currState;
            this.prevState = prevState;
        }

        public XfCgDownloadProfile build() {
            return new XfCgDownloadProfile(this);
        }

        public Builder setPercent(int percent) {
            this.percent = percent;
            return this;
        }

        public Builder setReceivedSize(long receivedSize) {
            this.receivedSize = receivedSize;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setTotalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }
    }
}
