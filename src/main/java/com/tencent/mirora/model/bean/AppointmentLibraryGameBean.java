/*
 * Holds the reserve library's game list and the request and reply shapes used to reserve a game or
 * to cancel a reservation.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

import app.feed.model.GameInfo;

/**
 * 云游戏预约库的游戏列表（ReserveGameList / ReserveGameSearch 的返回）
 */
public class AppointmentLibraryGameBean {
    public List<GameInfo> gameList;

    /**
     * 预约或取消预约的请求体
     */
    public static class ReserveInfo {
        public long gameId;
        public long reserve_at; //预约的时间，单位：秒
        public long reserve_id; //取消预约时填写的预约id
    }

    /**
     * 预约或取消预约的返回
     */
    public static class ReserveResult {
    }
}
