/*
 * Mutable holder for an anchor's icon, id, name, open flag, forbidden flag and last start time.
 * All values are read and written through getters and setters that do no checks or conversion.
 */
package com.tencent.mirora.model.bean;

public class AnchorInfo {
    private String anchorIcon;
    private long anchorId;
    private String anchorName;
    /**
     * Kept as a raw int; no mapping from value to meaning happens here.
     */
    private int open;
    private boolean isForbidden;
    private long lastStartTime;

    public String getAnchorIcon() {
        return anchorIcon;
    }

    public void setAnchorIcon(String anchorIcon) {
        this.anchorIcon = anchorIcon;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    /**
     * The setter is named setForbidden to pair with isForbidden under JavaBean naming, while the
     * field keeps its "is" prefix.
     */
    public void setForbidden(boolean forbidden) {
        isForbidden = forbidden;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }
}
