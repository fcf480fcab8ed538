/*
 * Describes download parameters: a target file or file list, thread count, connect and read
 * timeouts, and a retry limit. The nested Builder fills every field except the file list through
 * private setters, so apart from the file list a spec is fixed once built; the list can only be
 * set later through the public setFiles.
 */
package com.qq.e.comm.plugin.resdownloader;

import java.io.File;
import java.util.List;

public class ResDownloadSpec {
    private File file;
    /**
     * Not touched by the Builder, so it is null on every freshly built spec until setFiles is
     * called.
     */
    private List<File> files;
    private int threadCount;
    private int connectTimeout;
    private int readTimeout;
    private int maxRetries;

    /**
     * Direct construction leaves all fields null or 0; the Builder starts from this same state.
     */
    public ResDownloadSpec() {
    }

    public List<File> getFiles() {
        return files;
    }

    public File getFile() {
        return file;
    }

    public int getMaxRetries() {
        return maxRetries;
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

    private void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    private void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    private void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    private void setFile(File file) {
        this.file = file;
    }

    private void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    /**
     * Stores the given list reference as is, replacing any earlier list.
     */
    public void setFiles(List<File> files) {
        this.files = files;
    }

    public static class Builder {
        private int threadCount;
        private int connectTimeout;
        private int readTimeout;
        private int maxRetries;
        private File file;

        public Builder withFile(File file) {
            this.file = file;
            return this;
        }

        public Builder withConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder withReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder withMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder withThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        /**
         * Copies the builder's fields one to one, and any field never given keeps 0 or null; for
         * example, if withMaxRetries is never called, getMaxRetries() returns 0.
         */
        public ResDownloadSpec build() {
            ResDownloadSpec spec = new ResDownloadSpec();
            spec.setFile(file);
            spec.setThreadCount(threadCount);
            spec.setConnectTimeout(connectTimeout);
            spec.setReadTimeout(readTimeout);
            spec.setMaxRetries(maxRetries);
            return spec;
        }
    }
}
