/*
 * Carries the result of a QQ authorization (return code, message, identity, tokens and profile
 * fields) in public mutable fields that callers fill and read directly. Implementing Parcelable
 * lets it be passed through an Intent or Binder. writeToParcel flattens the fields in a fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence.
 */
package com.tencent.gamematrix.gubase.auth.qq;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * QQ授权后获取到的信息包装类，可通过Parcel传递
 */

public class CGQQInfoBean implements Parcelable {
    public int ret = 0; // 返回码
    public String msg = ""; // 错误信息
    public String openid = ""; // 授权用户唯一标识
    public String access_token = "";
    public String pay_token = "";
    public String pf = "";
    public String pfkey = "";
    public String proxyCode = "";
    public String nickname = "unknown";
    public String gender = "unknown"; // 性别
    public String figureurl_qq_2 = ""; // 用户头像

    /**
     * The Android framework uses this to rebuild instances, and arrays of them, when unparcelling.
     */
    public static final Creator<CGQQInfoBean> CREATOR = new Creator<CGQQInfoBean>() {
        @Override
        public CGQQInfoBean createFromParcel(Parcel parcel) {
            return new CGQQInfoBean(parcel);
        }

        @Override
        public CGQQInfoBean[] newArray(int size) {
            return new CGQQInfoBean[size];
        }
    };

    public CGQQInfoBean() {

    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write and read order must match field for field.
        parcel.writeInt(ret);
        parcel.writeString(msg);
        parcel.writeString(openid);
        parcel.writeString(access_token);
        parcel.writeString(pay_token);
        parcel.writeString(pf);
        parcel.writeString(pfkey);
        parcel.writeString(proxyCode);
        parcel.writeString(nickname);
        parcel.writeString(gender);
        parcel.writeString(figureurl_qq_2);
    }

    /**
     * Values read here overwrite the field initializers, so a field that was null when written
     * comes back null rather than "" or "unknown".
     */
    public CGQQInfoBean(Parcel parcel) {
        ret = parcel.readInt();
        msg = parcel.readString();
        openid = parcel.readString();
        access_token = parcel.readString();
        pay_token = parcel.readString();
        pf = parcel.readString();
        pfkey = parcel.readString();
        proxyCode = parcel.readString();
        nickname = parcel.readString();
        gender = parcel.readString();
        figureurl_qq_2 = parcel.readString();
    }
}
