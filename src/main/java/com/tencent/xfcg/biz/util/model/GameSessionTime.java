/*
 * Parcelable record of one game session: device and game ids, start, end and total times, and an
 * exit code. The Parcel constructor and writeToParcel share one field order, which differs from
 * the declaration order. CREATOR rebuilds instances through that protected constructor.
 */
package com.tencent.xfcg.biz.util.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GameSessionTime implements Parcelable {

    public String game_matrix_id;
    public String device_id;
    public long start_time;
    public long end_time;
    public long total_time;
    //exit_code ； 结束退出码    0    0成功，3 强制退出，1 玩到期，5 人为暂停游戏 ，2 梯子中断，4 排队中断或离开 6 手动停止
    public int exit_code;

    /**
     * Reads in the order writeToParcel writes; changing either side alone shifts every later
     * field.
     */
    protected GameSessionTime(Parcel in) {
        device_id = in.readString();
        end_time = in.readLong();
        exit_code = in.readInt();
        game_matrix_id = in.readString();
        start_time = in.readLong();
        total_time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(device_id);
        dest.writeLong(end_time);
        dest.writeInt(exit_code);
        dest.writeString(game_matrix_id);
        dest.writeLong(start_time);
        dest.writeLong(total_time);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<GameSessionTime> CREATOR = new Creator<GameSessionTime>() {
        @Override
        public GameSessionTime createFromParcel(Parcel in) {
            return new GameSessionTime(in);
        }

        @Override
        public GameSessionTime[] newArray(int size) {
            return new GameSessionTime[size];
        }
    };
}
