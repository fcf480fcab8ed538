/*
 * Holds an error value made of a status code, a message and a creation time, and makes it
 * Parcelable so it can cross process or component boundaries. The parcel layout is int, String,
 * long. writeToParcel, the Parcel constructor and readFromParcel must all keep that same order, or
 * the fields will be read into the wrong places.
 */
package com.tencent.gamerevacommon.framework.error;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * App错误类
 */
public class Error implements Parcelable {

    public static int ERROR_DEFAULT = -1;
    public static int ERROR_EXT = -100;
    public static int ERROR_USER_EXPIRE = -110;
    public static int ERROR_NET_FAIL = 604;

    public static final Creator<Error> CREATOR = new Creator<Error>() {

        @Override
        public Error createFromParcel(Parcel source) {
            return new Error(source);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    /**
     * 状态码.
     */
    private int status;

    /**
     * 错误提示。
     */
    private String message = "";

    /**
     * create time
     */
    private long timeStamp;

    /**
     * Sets no timestamp, so it stays 0, unlike the two-argument constructor, which records the
     * current time.
     */
    public Error() {
        this.status = ERROR_DEFAULT;
        this.message = "";
    }

    public Error(final int status, final String message) {
        this.status = status;
        this.message = message;
        this.timeStamp = System.currentTimeMillis();
    }

    /**
     * Reads the fields in the exact order that writeToParcel wrote them.
     */
    protected Error(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        this.timeStamp = in.readLong();
    }

    /**
     * get status
     */
    public int getStatus() {
        return status;
    }

    /**
     * get message
     */
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        // Produces one line per field, each ending in a newline, e.g. "status = 604\nmessage =
        // ...\ntimeStamp = ...\n".
        StringBuilder builder = new StringBuilder();
        builder.append("status = ").append(status).append("\n");
        builder.append("message = ").append(message).append("\n");
        builder.append("timeStamp = ").append(timeStamp).append("\n");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeLong(timeStamp);
    }

    /**
     * Overwrites this object's fields in place, in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        status = source.readInt();
        message = source.readString();
        timeStamp = source.readLong();
    }
}
