/*
 * Remaining-time result of seconds and a code, made Parcelable so it can be written into and read
 * back from an Android Parcel.
 */
package com.tencent.xfcg.biz.util.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZennoRioRemainTime implements Parcelable {

    public long seconds;
    public int code;

    public ZennoRioRemainTime() {
    }

    /**
     * Reads seconds then code, the same order writeToParcel writes them; changing one order
     * without the other misreads the parcel.
     */
    protected ZennoRioRemainTime(Parcel in) {
        seconds = in.readLong();
        code = in.readInt();
    }

    public static final Creator<ZennoRioRemainTime> CREATOR = new Creator<ZennoRioRemainTime>() {
        @Override
        public ZennoRioRemainTime createFromParcel(Parcel in) {
            return new ZennoRioRemainTime(in);
        }

        @Override
        public ZennoRioRemainTime[] newArray(int size) {
            return new ZennoRioRemainTime[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 to say the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(seconds);
        dest.writeInt(code);
    }
}
