package com.tencent.xfcg.biz.util.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reservation state as returned in JSON; reserve and game stay null when the response omits them,
 * so check has_reserve first.
 */
public class AppointmentStateBean {
    @SerializedName("reserve")
    public Reserve reserve;
    @SerializedName("has_reserve")
    public boolean has_reserve;
    @SerializedName("game")
    public Game game;
    /** Tasks done towards the reservation qualification. */
    @SerializedName("task_count")
    public int task_count;
    /** Tasks needed to qualify; AppointTaskFragment closes the page once task_count reaches it. */
    @SerializedName("task_qualify_cnt")
    public int task_qualify_cnt;
    /** The tasks are done: the user may reserve cloud time without VIP. */
    @SerializedName("task_qualified")
    public boolean task_qualified;

    /**
     * One reservation; release_at and reserve_at are longs while remaining_seconds is an int count
     * of seconds.
     */
    public static class Reserve {
        @SerializedName("device_id")
        public String device_id;
        @SerializedName("controlkey")
        public String controlkey;
        @SerializedName("release_at")
        public long release_at;
        @SerializedName("remaining_seconds")
        public int remaining_seconds;
        @SerializedName("reserve_at")
        public long reserve_at;
        @SerializedName("status")
        public int status;
        @SerializedName("game_id")
        public long game_id;
        @SerializedName("id")
        public long id;
    }
}
