/*
 * Carries two ints, iStatus and iID, as a Parcelable so they can be passed between Android
 * components inside a Parcel.
 */
package com.tencent.mirora.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SecrecyAuthBean implements Parcelable {

    public int iStatus;
    public int iID;

    /**
     * Reads iStatus and then iID, the same order writeToParcel writes them. If the two orders
     * differ, the values come back swapped.
     */
    protected SecrecyAuthBean(Parcel in) {
        iStatus = in.readInt();
        iID = in.readInt();
    }

    public static final Creator<SecrecyAuthBean> CREATOR = new Creator<SecrecyAuthBean>() {
        @Override
        public SecrecyAuthBean createFromParcel(Parcel in) {
            return new SecrecyAuthBean(in);
        }

        @Override
        public SecrecyAuthBean[] newArray(int size) {
            return new SecrecyAuthBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only plain ints are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iStatus);
        dest.writeInt(iID);
    }
}
