/*
 * Collects the exit-screen data for a finished game session and passes it between Android
 * components as a Parcelable. Only the four nested objects zennoRioRemainTime, game,
 * game_session_time and user go through the parcel. After unparceling, the two flags are false and
 * startInfo and startLastPlay are null. Helper methods read the session's exit code to report time
 * used up, abnormal exit and a reason text, and combine the remaining time with startInfo.
 */
package com.tencent.xfcg.biz.util.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 退出游戏 结算页所需数据
 */
public class SettleInfoBean implements Parcelable {

    /**
     * 该数据会在 startGame接口loadSetTime事件上报数据中返回
     */
    public ZennoRioRemainTime zennoRioRemainTime;
    /**
     * 包含 游戏信息
     */
    public Game game;
    /**
     * 本次游戏的一些信息，比如游玩时长，使用GG流时，中途发生卡顿情况
     */
    public GameSessionTime game_session_time;
    /**
     * 用户信息
     */
    public User user;
    /**
     * 是否展示“畅玩锦囊”提醒
     */
    public boolean showWonderfulTip = false;

    /**
     * 是否是续玩（客户端加入的字段）
     */
    public boolean isStartGame = false;
    /**
     * 是否是换玩（客户端加入的字段）
     */
    public boolean isElsaVia = false;
    /**
     * 再次游戏 需要重新传入该数据
     */
    public PrepareZennoRioGraphBean.StartGameInfo startInfo;

    /**
     * 上一次开始游戏时间
     */
    public StartLastPlay startLastPlay;


    public static final Creator<SettleInfoBean> CREATOR = new Creator<SettleInfoBean>() {
        @Override
        public SettleInfoBean createFromParcel(Parcel in) {
            return new SettleInfoBean(in);
        }

        @Override
        public SettleInfoBean[] newArray(int size) {
            return new SettleInfoBean[size];
        }
    };

    /**
     * Reads the four parcelable fields in the same order writeToParcel writes them; a Parcel holds
     * no field names, so changing the order on one side alone would hand values to the wrong
     * fields.
     */
    protected SettleInfoBean(Parcel in) {
        zennoRioRemainTime = in.readParcelable(ZennoRioRemainTime.class.getClassLoader());
        game = in.readParcelable(Game.class.getClassLoader());
        game_session_time = in.readParcelable(GameSessionTime.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(zennoRioRemainTime, flags);
        dest.writeParcelable(game, flags);
        dest.writeParcelable(game_session_time, flags);
        dest.writeParcelable(user, flags);
    }

    /**
     * Plain holder for the previous play's game ID, start and end timestamps and duration; it is
     * not parceled with the enclosing bean.
     */
    public static class StartLastPlay {
        /**
         * 游戏ID
         */
        public String game_id;
        /**
         * 上次开始游戏时间
         */
        public long start_ts;
        /**
         * 上次退出游戏的时间
         */
        public long end_ts;
        /**
         * 上次游戏时长
         */
        public long duration;
    }

    /**
     * 是否此次游戏时间用完
     */
    public boolean isTimeUseUp() {
        // Exit code 1006 marks the session's time as used up; a missing game_session_time counts
        // as not used up.
        return game_session_time != null && game_session_time.exit_code == 1006;
    }

    /**
     * A missing zennoRioRemainTime counts as below any threshold and returns true; e.g. 30
     * remaining seconds against second = 60 also returns true.
     */
    public boolean isTimeLessThan(int second) {
        return zennoRioRemainTime == null || zennoRioRemainTime.seconds < second;
    }

    /**
     * Adds startInfo.start_total_available_seconds to the remaining seconds when both exist, e.g.
     * 600 + 120 gives 720. With only one of them present, that value is returned alone, and 0 when
     * neither is.
     */
    public long getTimeLess() {
        if (zennoRioRemainTime != null && startInfo != null) {
            return startInfo.start_total_available_seconds + zennoRioRemainTime.seconds;
        }
        if (zennoRioRemainTime == null && startInfo != null) {
            return startInfo.start_total_available_seconds;
        }

        return zennoRioRemainTime == null ? 0 : zennoRioRemainTime.seconds;
    }

    /**
     * 是否是异常退出
     */
    public boolean isExitAbnormal() {
        // Only exit codes 1000 and 1001 count as abnormal here.
        return game_session_time != null && (game_session_time.exit_code == 1000
                || game_session_time.exit_code == 1001);
    }

    /**
     * Maps exit codes 1000, 1001, 1003 and 1004 to display text; any other code, including 1006,
     * and a missing game_session_time give an empty string.
     */
    public String getExitReason() {
        if (game_session_time == null) {
            return "";
        }
        switch (game_session_time.exit_code) {
            case 1000:
                return "异常退出";
            case 1004:
                return "云设备未连接";
            case 1003:
                return "超过保留时长";
            case 1001:
                return "云设备异常离线";
        }
        return "";
    }

}
