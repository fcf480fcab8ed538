/*
 * Carries a user's ID, profile data, VIP info, cloud play times and level, and writes them to a
 * Parcel to pass between Android components. The nested UserBaseInfo, VipInfo and Profile list are
 * parceled through their own Parcelable code. getProfile picks the first Profile entry as the one
 * to read.
 */
package com.tencent.xfcg.biz.util.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class User implements Parcelable {

    public long uid;
    /**
     * 请读取 proFile.nickname
     */
    @Deprecated
    public String nickname;
    /**
     * 请读取 proFile.headerUrl
     */
    @Deprecated
    public String headerUrl;

    public UserBaseInfo baseInfo;

    public VipInfo vipInfo;

    /**
     * 剩余云游戏时长
     */
    public long zennoRioRemainTime;

    /**
     * 上次云游戏时长
     */
    public long zennoRioPlayedTime;

    /**
     * 等级
     */
    public int level;

    /**
     * Profile可根据反馈终端请求不同，返回不同的结构
     */
    public List<Profile> profile;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel data carries no
     * field names, so adding or moving a field on one side alone shifts every later value.
     */
    protected User(Parcel in) {
        uid = in.readLong();
        nickname = in.readString();
        headerUrl = in.readString();
        baseInfo = in.readParcelable(UserBaseInfo.class.getClassLoader());
        vipInfo = in.readParcelable(VipInfo.class.getClassLoader());
        zennoRioRemainTime = in.readLong();
        zennoRioPlayedTime = in.readLong();
        level = in.readInt();
        profile = in.createTypedArrayList(Profile.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nickname);
        dest.writeString(headerUrl);
        dest.writeParcelable(baseInfo, flags);
        dest.writeParcelable(vipInfo, flags);
        dest.writeLong(zennoRioRemainTime);
        dest.writeLong(zennoRioPlayedTime);
        dest.writeInt(level);
        // Pairs with createTypedArrayList(Profile.CREATOR) in the constructor; a null list is
        // written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(profile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Returns the first profile entry, or null when the list is null or empty, so callers must
     * check for null.
     */
    public Profile getProfile() {
        return profile != null && !profile.isEmpty() ? profile.get(0) : null;
    }
}
