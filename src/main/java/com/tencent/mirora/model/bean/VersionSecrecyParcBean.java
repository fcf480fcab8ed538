/*
 * Carries a flattened subset of a VersionDetailBean as ints and strings so it can travel through
 * an Android Parcel. It is built from a VersionDetailBean, written by writeToParcel, and rebuilt
 * by CREATOR through the protected Parcel constructor, which reads the fields back in the same
 * order. downloadTaskID ties the bean to the version's download URL.
 */
package com.tencent.mirora.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionSecrecyParcBean implements Parcelable {
    /**
     * These use the same values as VersionDetailBean's NOT_APPLY, AUDITING, REJECT and PASS
     * constants.
     */
    public static final int NOT_APPLY = 0;
    public static final int AUDITING = 1;
    public static final int REJECT = 2;
    public static final int PASS = 3;

    public int iProductID;
    public int iVerID;
    public int iUserCerti;
    public String szExamplePic;
    public String szExampleTxt;
    public String szConfiAgree;

    public int identityAuthStatus;
    public int identityAuthID;
    public int specAuthStatus;
    public int specAuthID;

    /**
     * Stays -1 until set. The VersionDetailBean constructor replaces it with the hash of
     * szDownloadUrl, and the Parcel constructor restores whatever value was written.
     */
    public int downloadTaskID = -1;

    /**
     * Reads in exactly the order writeToParcel writes: three ints, three strings, then five ints.
     * Any field added in one place must sit at the matching position in the other.
     */
    protected VersionSecrecyParcBean(Parcel in) {
        iProductID = in.readInt();
        iVerID = in.readInt();
        iUserCerti = in.readInt();
        szExamplePic = in.readString();
        szExampleTxt = in.readString();
        szConfiAgree = in.readString();

        identityAuthStatus = in.readInt();
        identityAuthID = in.readInt();
        specAuthStatus = in.readInt();
        specAuthID = in.readInt();

        downloadTaskID = in.readInt();
    }

    /**
     * Needs bean.identityAuth, bean.specAuth and bean.szDownloadUrl to be non-null, or
     * dereferencing them throws a NullPointerException. Only the identity and special auth IDs and
     * statuses are copied, not faceAuth or noneAuth.
     */
    public VersionSecrecyParcBean(VersionDetailBean bean) {
        iProductID = bean.iProductID;
        iVerID = bean.iVerID;
        iUserCerti = bean.iUserCerti;
        szExamplePic = bean.szExamplePic;
        szExampleTxt = bean.szExampleTxt;
        szConfiAgree = bean.szConfiAgree;

        identityAuthStatus = bean.identityAuth.iStatus;
        identityAuthID = bean.identityAuth.iID;
        specAuthStatus = bean.specAuth.iStatus;
        specAuthID = bean.specAuth.iID;

        downloadTaskID = bean.szDownloadUrl.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iProductID);
        dest.writeInt(iVerID);
        dest.writeInt(iUserCerti);
        dest.writeString(this.szExamplePic);
        dest.writeString(this.szExampleTxt);
        dest.writeString(this.szConfiAgree);

        dest.writeInt(this.identityAuthStatus);
        dest.writeInt(this.identityAuthID);
        dest.writeInt(this.specAuthStatus);
        dest.writeInt(this.specAuthID);
        dest.writeInt(this.downloadTaskID);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<VersionSecrecyParcBean> CREATOR = new Creator<VersionSecrecyParcBean>() {
        @Override
        public VersionSecrecyParcBean createFromParcel(Parcel in) {
            return new VersionSecrecyParcBean(in);
        }

        @Override
        public VersionSecrecyParcBean[] newArray(int size) {
            return new VersionSecrecyParcBean[size];
        }
    };
}
