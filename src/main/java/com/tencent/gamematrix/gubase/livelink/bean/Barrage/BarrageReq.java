package com.tencent.gamematrix.gubase.livelink.bean.Barrage;

/**
 * Query for a page of stored barrages; startTime and endTime are millisecond timestamps, so 1 s is
 * 1000.
 */
public class BarrageReq {
    /**
     * livePlatId string 直播平台id
     * anchorId long 主播id
     * startTime long 开始时间 ms 毫秒时间戳
     * endTime long 结束时间 ms 毫秒时间戳
     * pageSize int 分页长度
     * currentPage int 页码
     *
     */
    public String livePlatId;
    public long anchorId;
    public long startTime;
    public long endTime;
    public int pageSize;
    public int currentPage;

    /**
     * Values are stored as given, with no check that startTime is at most endTime or that paging
     * values are positive.
     */
    public BarrageReq(String livePlatId, long anchorId, long startTime, long endTime, int pageSize, int currentPage) {
        this.livePlatId = livePlatId;
        this.anchorId = anchorId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageSize = pageSize;
        this.currentPage = currentPage;
    }

    @Override
    public String toString() {
        return "BarrageReq{" +
                "livePlatId='" + livePlatId + '\'' +
                ", anchorId=" + anchorId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", pageSize=" + pageSize +
                ", currentPage=" + currentPage +
                '}';
    }
}
