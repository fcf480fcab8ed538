/*
 * Plain getter and setter holder for a room: pid, detail text, icon, title and viewer count.
 */
package com.tencent.mirora.model.bean;

public class RoomInfo {
    /**
     * pid is held as a String, so it is passed and compared as text.
     */
    private String pid;
    private String roomDetail;
    private String roomIcon;
    private String roomTitle;
    /**
     * Viewer count is a long and is returned unchanged by getViewers.
     */
    private long viewers;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRoomDetail() {
        return roomDetail;
    }

    public void setRoomDetail(String roomDetail) {
        this.roomDetail = roomDetail;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public void setRoomIcon(String roomIcon) {
        this.roomIcon = roomIcon;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public long getViewers() {
        return viewers;
    }

    public void setViewers(long viewers) {
        this.viewers = viewers;
    }
}
