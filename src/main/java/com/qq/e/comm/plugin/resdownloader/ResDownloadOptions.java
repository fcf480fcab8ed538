/*
 * Carries the thread count, chunk size, timeouts and an optional ResDownloadSpec for a download.
 * The nested Builder passes the numbers to the constructor and then attaches the spec.
 */
package com.qq.e.comm.plugin.resdownloader;

public class ResDownloadOptions {
    private int threadCount;
    private int chunkSize;
    private ResDownloadSpec spec;
    private int connectTimeout;
    private int readTimeout;

    public ResDownloadOptions(int threadCount, int chunkSize, int connectTimeout, int readTimeout) {
        this.threadCount = threadCount;
        this.chunkSize = chunkSize;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public ResDownloadSpec getSpec() {
        return spec;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    /**
     * Private, yet callable from the nested Builder because Java lets a nested class reach its
     * enclosing class's private members.
     */
    private void setSpec(ResDownloadSpec spec) {
        this.spec = spec;
    }

    public static class Builder {
        private int threadCount;
        private int chunkSize;
        private ResDownloadSpec spec;

        /**
         * The Builder has no method to change either timeout, so every built options object gets
         * 10 * 1000 = 10000 for both.
         */
        private int connectTimeout = 10 * 1000;//default
        private int readTimeout = 10 * 1000;//default

        public Builder withThreadCount(int count) {
            this.threadCount = count;
            return this;
        }

        public Builder withChunkSize(int size) {
            this.chunkSize = size;
            return this;
        }

        public Builder withSpec(ResDownloadSpec spec) {
            this.spec = spec;
            return this;
        }

        /**
         * An unset thread count or chunk size arrives as 0 and an unset spec as null; no value is
         * checked.
         */
        public ResDownloadOptions build() {
            ResDownloadOptions options = new ResDownloadOptions(threadCount, chunkSize, connectTimeout, readTimeout);
            options.setSpec(spec);
            return options;
        }
    }
}
