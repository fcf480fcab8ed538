/*
 * Parcelable holder for a uid, status, token, key, code and appid, so a token can pass between
 * Android components in a Parcel. writeToParcel, the Parcel constructor and readFromParcel all use
 * the same field order, which is what lets a written parcel read back into the same fields. Fields
 * are package-private with getters only.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Token implements Parcelable {
    String uid;
    int status;
    String token;
    String key;
    int code;
    String appid;

    /**
     * Used by CREATOR. It reads the fields in exactly the order writeToParcel wrote them.
     */
    protected Token(Parcel in) {
        uid = in.readString();
        status = in.readInt();
        token = in.readString();
        key = in.readString();
        code = in.readInt();
        appid = in.readString();
    }

    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };

    /**
     * Leaves every field at its default: null strings and zero ints.
     */
    public Token() {
        super();
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }

    public int getCode() {
        return code;
    }

    public String getAppid() {
        return appid;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is uid, status, token, key, code, appid. Both readers depend on it, so a new field
     * must be appended in all three places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeInt(status);
        dest.writeString(token);
        dest.writeString(key);
        dest.writeInt(code);
        dest.writeString(appid);
    }

    /**
     * Refills an existing instance from a parcel positioned at a Token written by writeToParcel.
     * Any other layout shifts every later field.
     */
    public void readFromParcel(Parcel dest) {
        uid = dest.readString();
        status = dest.readInt();
        token = dest.readString();
        key = dest.readString();
        code = dest.readInt();
        appid = dest.readString();
    }
}
