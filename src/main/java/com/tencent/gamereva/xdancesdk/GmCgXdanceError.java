/*
 * Carries an error status code, a message and a creation time across Android Parcel boundaries.
 * The parcel constructor, readFromParcel and writeToParcel must keep the same field order: int
 * status, then String message, then long timestamp. If one side changes, the other two must change
 * with it or fields are read misaligned.
 */
package com.tencent.gamereva.xdancesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class GmCgXdanceError implements Parcelable {
    /**
     * These codes are public non-final statics, so any code can reassign them; the no-argument
     * constructor reads ERROR_DEFAULT at the moment it runs.
     */
    public static int ERROR_DEFAULT = -1;
    public static int ERROR_EXT = -100;
    public static int ERROR_USER_EXPIRE = -110;

    public static int ERROR_NET_FAIL = 604;
    private int status;
    private String message = "";
    private long timeStamp;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Leaves timeStamp at 0, unlike the two-argument constructor, which stamps the current
     * wall-clock time in milliseconds.
     */
    public GmCgXdanceError() {
        status = ERROR_DEFAULT;
        message = "";
    }

    public GmCgXdanceError(int status, String message) {
        this.status = status;
        this.message = message;
        this.timeStamp = System.currentTimeMillis();
    }

    /**
     * Reads in the same order writeToParcel writes; a null message written to the parcel comes
     * back as null, not as the empty default.
     */
    public GmCgXdanceError(Parcel in) {
        status = in.readInt();
        message = in.readString();
        timeStamp = in.readLong();
    }

    public static final Creator<GmCgXdanceError> CREATOR = new Creator<GmCgXdanceError>() {
        @Override
        public GmCgXdanceError createFromParcel(Parcel in) {
            return new GmCgXdanceError(in);
        }

        @Override
        public GmCgXdanceError[] newArray(int size) {
            return new GmCgXdanceError[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(status);
        parcel.writeString(message);
        parcel.writeLong(timeStamp);
    }

    public void readFromParcel(Parcel source) {
        status = source.readInt();
        message = source.readString();
        timeStamp = source.readLong();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("status = ").append(status).append("\n");
        sb.append("message = ").append(message).append("\n");
        sb.append("timeStamp = ").append(timeStamp).append("\n");
        return sb.toString();
    }
}
