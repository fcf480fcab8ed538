/*
 * Mutable holder for one supplementary resource: where to fetch it, the file name to save it
 * under, and values used for reporting and network gating.
 */
package com.qq.e.comm.plugin.tangramsplash.material;

public class SupplementDownloadInfo {
    private String url;
    private String srcId;
    /**
     * The completion report uses this to locate the saved file; when it is empty the URL is used
     * instead.
     */
    private String localPath;
    private String fileName;
    private String tag;
    private boolean cacheable;
    /**
     * The task only logs this, labelled srcFrom.
     */
    private int priority;
    /**
     * Type 1 is reported as 0 and other types as 1; types 2 and 3 must also pass the network
     * permission check before downloading.
     */
    private int type;

    public String getUrl() {
        return url;
    }

    public String getSrcId() {
        return srcId;
    }

    public int getType() {
        return type;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPriority() {
        return priority;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return this.tag;
    }
}
