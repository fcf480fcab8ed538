/*
 * Holds a user's VIP flag and validity time strings, written to a Parcel as isVip, endTime,
 * startTime, with isVip() as the boolean check.
 */
package com.tencent.xfcg.biz.util.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户会员信息
 */
public class VipInfo implements Parcelable {
    public int isVip;
    public String endTime;
    /**
     * 注意：此startTime已经废弃，服务端不再下发
     */
    public String startTime;

    /**
     * Reads the three fields in the order writeToParcel writes them; startTime still goes through
     * the parcel, so removing it means changing both methods together.
     */
    protected VipInfo(Parcel in) {
        isVip = in.readInt();
        endTime = in.readString();
        startTime = in.readString();
    }

    public static final Creator<VipInfo> CREATOR = new Creator<VipInfo>() {
        @Override
        public VipInfo createFromParcel(Parcel in) {
            return new VipInfo(in);
        }

        @Override
        public VipInfo[] newArray(int size) {
            return new VipInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isVip);
        dest.writeString(endTime);
        dest.writeString(startTime);
    }

    /**
     * Only the value 1 means VIP; 0 and any other value return false.
     */
    public boolean isVip() {
        return isVip == 1;
    }
}
