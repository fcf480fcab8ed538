/*
 * Carries the result of one QQ login: token fields parsed from the login response, plus profile
 * fields filled in by a later user-info request. It implements Android's Parcelable, so the whole
 * record can be written into a Parcel and rebuilt field by field.
 */
package com.tencent.gamermm.auth.platform.qq;

import android.os.Parcel;
import android.os.Parcelable;

public class QQInfoBean implements Parcelable {
    /**
     * Every field has a non-null default, so a bean built with the no-argument constructor starts
     * with empty strings, except nickname and gender, which start as "unknown".
     */
    public int ret = 0;
    public String msg = "";
    public String openid = "";
    public String access_token = "";
    public String pay_token = "";
    public String pf = "";
    public String pfkey = "";
    public String proxyCode = "";
    public String nickname = "unknown";
    public String gender = "unknown";
    public String figureurl_qq_2 = "";

    public QQInfoBean() {}
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor field by field.
        dest.writeInt(this.ret);
        dest.writeString(this.msg);
        dest.writeString(this.openid);
        dest.writeString(this.access_token);
        dest.writeString(this.pay_token);
        dest.writeString(this.pf);
        dest.writeString(this.pfkey);
        dest.writeString(this.proxyCode);
        dest.writeString(this.nickname);
        dest.writeString(this.gender);
        dest.writeString(this.figureurl_qq_2);
    }

    /**
     * Reads the fields back in the same order they were written, so the defaults above do not
     * apply here. A null string that was written comes back as null.
     */
    public QQInfoBean(Parcel in) {
        this.ret = in.readInt();
        this.msg = in.readString();
        this.openid = in.readString();
        this.access_token = in.readString();
        this.pay_token = in.readString();
        this.pf = in.readString();
        this.pfkey = in.readString();
        this.proxyCode = in.readString();
        this.nickname = in.readString();
        this.gender = in.readString();
        this.figureurl_qq_2 = in.readString();
    }

    /**
     * Android rebuilds instances through this static field, which must be named CREATOR. newArray
     * only allocates an array of null slots.
     */
    public static final Creator<QQInfoBean> CREATOR = new Creator<QQInfoBean>() {
        @Override
        public QQInfoBean createFromParcel(Parcel source) {
            return new QQInfoBean(source);
        }

        @Override
        public QQInfoBean[] newArray(int size) {
            return new QQInfoBean[size];
        }
    };
}
