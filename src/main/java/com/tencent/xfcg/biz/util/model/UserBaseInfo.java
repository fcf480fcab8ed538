/*
 * Holds a user's basic profile fields and writes them to a Parcel in a fixed order. The
 * registration time string is turned into epoch seconds only when first asked for. The result is
 * cached in a transient field that is not parceled.
 */
package com.tencent.xfcg.biz.util.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.sql.Timestamp;

public class UserBaseInfo implements Parcelable {
    /**
     * 请读取 proFile.nickname
     */
    public String nickname = "";
    /**
     * 请读取 proFile.headerUrl
     */
    public String headerUrl = "";
    /**
     * 0表示数据不正确，1表示男，2表示女
     */
    public int sex;
    /**
     * 电话号码
     */
    public long phoneNumber;
    /**
     * qq昵称
     */
    public String qqNickName = "";
    /**
     * 微信昵称
     */
    public String wxNickName = "";
    /**
     * qq openid
     */
    public String bindOpenID = "";
    /**
     * 平均月收入
     */
    public String shouru = "";
    /**
     * 钱包币数
     */
    public int money;
    /**
     * 注册时间
     */
    public String registerTime = "";

    /**
     * Cached result of getRegisterTimeStamp, where null means not yet computed; it is left out of
     * the parcel, so an unparceled copy computes it again on first use.
     */
    transient private Long registerTimeStamp;

    public String ip_location = "";

    /**
     * Reads the fields in the same order writeToParcel writes them; both methods must change
     * together when a field is added or moved.
     */
    protected UserBaseInfo(Parcel in) {
        nickname = in.readString();
        headerUrl = in.readString();
        sex = in.readInt();
        phoneNumber = in.readLong();
        qqNickName = in.readString();
        wxNickName = in.readString();
        bindOpenID = in.readString();
        shouru = in.readString();
        money = in.readInt();
        registerTime = in.readString();
        ip_location = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(headerUrl);
        dest.writeInt(sex);
        dest.writeLong(phoneNumber);
        dest.writeString(qqNickName);
        dest.writeString(wxNickName);
        dest.writeString(bindOpenID);
        dest.writeString(shouru);
        dest.writeInt(money);
        dest.writeString(registerTime);
        dest.writeString(ip_location);
    }

    public static final Creator<UserBaseInfo> CREATOR = new Creator<UserBaseInfo>() {
        @Override
        public UserBaseInfo createFromParcel(Parcel in) {
            return new UserBaseInfo(in);
        }

        @Override
        public UserBaseInfo[] newArray(int size) {
            return new UserBaseInfo[size];
        }
    };

    /**
     * Parses registerTime with Timestamp.valueOf, which expects the yyyy-[m]m-[d]d hh:mm:ss[.f...]
     * form in the default time zone. Any parse failure, including a null or empty string, caches
     * 0. The first result is reused even if registerTime changes later.
     */
    public long getRegisterTimeStamp() {
        if (registerTimeStamp == null) {
            try {
                // Integer division drops the milliseconds when converting to seconds, e.g. 1500 ms
                // becomes 1.
                registerTimeStamp = Timestamp.valueOf(registerTime).getTime() / 1000L;
            } catch (Exception e) {
                registerTimeStamp = 0L;
            }
        }
        return registerTimeStamp;
    }
}
