package com.tencent.xfcg.biz.util.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One profile entry of a user (User.profile). Its structure differs with the client that asks for
 * it, and the plugin reads none of it, so it is carried with no fields.
 */
public class Profile implements Parcelable {

    public Profile() {
    }

    protected Profile(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
