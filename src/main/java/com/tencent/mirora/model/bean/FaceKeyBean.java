/*
 * Carries a face key and its current and expiry times between Android components as a Parcelable.
 * writeToParcel writes the three strings in the order iTimeNow, iTimeExpire, szFaceKey, and the
 * Parcel constructor reads them back in the same order, so the two must change together.
 */
package com.tencent.mirora.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceKeyBean implements Parcelable {

    public String iTimeNow;
    public String iTimeExpire;
    public String szFaceKey;

    protected FaceKeyBean(Parcel in) {
        iTimeNow     = in.readString();
        iTimeExpire  = in.readString();
        szFaceKey    = in.readString();
    }

    /**
     * Static CREATOR field that Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<FaceKeyBean> CREATOR = new Creator<FaceKeyBean>() {
        @Override
        public FaceKeyBean createFromParcel(Parcel in) {
            return new FaceKeyBean(in);
        }

        @Override
        public FaceKeyBean[] newArray(int size) {
            return new FaceKeyBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iTimeNow);
        dest.writeString(iTimeExpire);
        dest.writeString(szFaceKey);
    }
}
