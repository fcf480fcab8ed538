/*
 * Holds a user's profile: ids, names, avatar, money, sex, binding info and experience. It can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order. clone gives a shallow field-by-field copy.
 */
package app.game.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProfile2 implements Parcelable, Cloneable {

    public String iQQ;
    public String szName;        //用户昵称
    public int iMoney;
    public String szHeader;
    public int iSex;
    public String szShouru;
    public String szWeixinNickName;
    public String iPhoneNumber;

    public String szBindNickName;
    public String szBindOpenID;
    public String iBindQQ;
    public int iExp;

    public boolean isShowGiftTip;

    /**
     * Fills strings with "" or "0" so they are not null. iBindQQ stays null and isShowGiftTip
     * stays false.
     */
    public UserProfile2() {
        iQQ = "0";
        szName = "";
        iMoney = 0;
        szHeader = "";
        iSex = 0;
        szShouru = "";
        szWeixinNickName = "";

        iPhoneNumber = "0";
        szBindNickName = "";
        szBindOpenID = "";
        iExp = 0;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in UserProfile2(Parcel) exactly. iBindQQ and
        // isShowGiftTip are not written, so after a round trip they come back null and false.
        dest.writeString(this.iQQ);
        dest.writeString(this.szName);
        dest.writeInt(this.iSex);
        dest.writeString(this.szShouru);
        dest.writeString(this.szWeixinNickName);
        dest.writeString(this.iPhoneNumber);

        dest.writeInt(this.iMoney);
        dest.writeString(this.szHeader);
        dest.writeString(this.szBindNickName);
        dest.writeString(this.szBindOpenID);
        dest.writeInt(this.iExp);
    }

    /**
     * Reads in the same order as writeToParcel. Adding, removing or reordering a field in one
     * method needs the same change in the other, or later values are read into the wrong fields.
     */
    public UserProfile2(Parcel in) {
        this.iQQ = in.readString();
        this.szName = in.readString();
        this.iSex = in.readInt();
        this.szShouru = in.readString();
        this.szWeixinNickName = in.readString();
        this.iPhoneNumber = in.readString();

        this.iMoney = in.readInt();
        this.szHeader = in.readString();
        this.szBindNickName = in.readString();
        this.szBindOpenID = in.readString();
        this.iExp = in.readInt();
    }

    /**
     * The Parcel machinery calls this to rebuild instances and arrays of them.
     */
    public static final Parcelable.Creator<UserProfile2> CREATOR = new Parcelable.Creator<UserProfile2>() {
        @Override
        public UserProfile2 createFromParcel(Parcel source) {
            return new UserProfile2(source);
        }

        @Override
        public UserProfile2[] newArray(int size) {
            return new UserProfile2[size];
        }
    };

    @Override
    public Object clone() {
        UserProfile2 profile = null;
        try {
            // Object.clone copies every field, so the clone shares String references with the
            // original. Because the class implements Cloneable, the catch is not reached in
            // practice; if it were, the method would return null.
            profile = (UserProfile2) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return profile;
    }

    private static final int[] LEVEL_CONFIG = {
            20, 30, 42, 56, 72, 90, 110, 132, 156, 182, 210, 240, 272, 306, 342,
            380, 420, 462, 506, 552, 600, 650, 702, 756, 812, 870, 930, 992, 1056,
            1122, 1190, 1260, 1332, 1406, 1482, 1560, 1640, 1722, 1806, 1892, 1980,
            2070, 2162, 2256, 2352, 2450, 2550, 2652, 2756, 2862, 2970, 3080, 3192,
            3306, 3422, 3540, 3660, 3782, 3906, 4032, 4160, 4290, 4422, 4556, 4692,
            4830, 4970, 5112, 5256, 5402, 5550, 5700, 5852, 6006, 6162, 6320, 6480,
            6642, 6806, 6972, 7140, 7310, 7482, 7656, 7832, 8010, 8190, 8372, 8556,
            8742, 8930, 9120, 9312, 9506, 9702, 9900, 10100, 10302, 10506, 10712

    };
}
