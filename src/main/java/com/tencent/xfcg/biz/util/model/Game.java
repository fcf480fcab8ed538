/*
 * Carries a game's GameStore across a Parcel. writeToParcel and the Parcel constructor handle that
 * single field, and Android rebuilds the object through CREATOR.
 */
package com.tencent.xfcg.biz.util.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏信息（结算页、预约状态里的 game 字段）
 */
public class Game implements Parcelable {
    public GameStore gameStore;

    public Game() {
    }

    protected Game(Parcel in) {
        // GameStore's class loader is needed to rebuild it, and a null store that was written out
        // comes back as null.
        gameStore = in.readParcelable(GameStore.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(gameStore, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
