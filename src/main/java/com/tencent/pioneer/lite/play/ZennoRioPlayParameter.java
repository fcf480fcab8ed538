/*
 * Bundles the login identifiers and channel type used to start the cloud game page as a
 * Parcelable, so it can travel in an Intent or Bundle. writeToParcel and the Parcel constructor
 * must stay in step, and CREATOR rebuilds instances through that constructor.
 */
package com.tencent.pioneer.lite.play;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：启动云游戏页面参数
 */
public class ZennoRioPlayParameter implements Parcelable {
    public String mQQOpenId;
    public String mWXDelegateCode;
    public String mQQToken;
    public String mQQDelegateCode;

    public int mChannelType;

    public ZennoRioPlayParameter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly: four strings,
        // then the int. Reordering either side scrambles the values.
        dest.writeString(mQQOpenId);
        dest.writeString(mWXDelegateCode);
        dest.writeString(mQQToken);
        dest.writeString(mQQDelegateCode);

        dest.writeInt(mChannelType);
    }

    public ZennoRioPlayParameter(Parcel in) {
        mQQOpenId = in.readString();
        mWXDelegateCode = in.readString();
        mQQToken = in.readString();
        mQQDelegateCode = in.readString();

        mChannelType = in.readInt();
    }

    public static final Creator<ZennoRioPlayParameter> CREATOR = new Creator<ZennoRioPlayParameter>() {

        @Override
        public ZennoRioPlayParameter createFromParcel(Parcel in) {
            return new ZennoRioPlayParameter(in);
        }

        @Override
        public ZennoRioPlayParameter[] newArray(int size) {
            return new ZennoRioPlayParameter[size];
        }
    };
}
