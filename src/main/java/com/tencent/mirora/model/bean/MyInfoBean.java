/*
 * Holds the user's profile fields, carries them through an Android Parcel and derives a level from
 * iExp. A Parcel has no field names, so the Parcel constructor must read fields in exactly the
 * order writeToParcel writes them. iBindQQ and isShowGiftTip are not written, so a copy read from
 * a parcel has them at null and false.
 */
package com.tencent.mirora.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MyInfoBean implements Parcelable, Cloneable {
    public String iQQ = "0";               //qq
    public String szName = "0";            //名字
    public int iMoney = 0;                 //用户币
    public String szHeader = "";           //头像
    public int iSex = 0;                   //性别
    public String szShouru = "";

    public String szWeixinNickName = "";    //微信昵称
    public String iPhoneNumber = "0";       //绑定手机号
    public String szBindNickName = "";      //绑定的第三方账号
    public String szBindOpenID = "";        //绑定的第三方ID

    public String iBindQQ;
    public int iExp = 0;
    // 每一级升级所需的经验，按累计值计算等级
    private final static int[] LEVEL_CONFIG = new int[]{20, 30, 42, 56, 72, 90, 110, 132, 156, 182, 210, 240, 272, 306, 342, 380, 420, 462, 506, 552, 600, 650, 702, 756, 812, 870, 930, 992, 1056, 1122, 1190, 1260, 1332, 1406, 1482, 1560, 1640, 1722, 1806, 1892, 1980, 2070, 2162, 2256, 2352, 2450, 2550, 2652, 2756, 2862, 2970, 3080, 3192, 3306, 3422, 3540, 3660, 3782, 3906, 4032, 4160, 4290, 4422, 4556, 4692, 4830, 4970, 5112, 5256, 5402, 5550, 5700, 5852, 6006, 6162, 6320, 6480, 6642, 6806, 6972, 7140, 7310, 7482, 7656, 7832, 8010, 8190, 8372, 8556, 8742, 8930, 9120, 9312, 9506, 9702, 9900, 10100, 10302, 10506, 10712};

    /**
     * Reads in the order writeToParcel writes. A new field must go at the same position in both
     * methods.
     */
    protected MyInfoBean(Parcel in) {
        iQQ = in.readString();
        szName = in.readString();
        iSex = in.readInt();
        szShouru = in.readString();

        szWeixinNickName = in.readString();
        iPhoneNumber = in.readString();

        iMoney = in.readInt();
        szHeader = in.readString();
        szBindNickName = in.readString();
        szBindOpenID = in.readString();
        iExp = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iQQ);
        dest.writeString(szName);
        dest.writeInt(iSex);
        dest.writeString(szShouru);

        dest.writeString(szWeixinNickName);
        dest.writeString(iPhoneNumber);

        dest.writeInt(iMoney);
        dest.writeString(szHeader);
        dest.writeString(szBindNickName);
        dest.writeString(szBindOpenID);
        dest.writeInt(iExp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyInfoBean> CREATOR = new Creator<MyInfoBean>() {
        @Override
        public MyInfoBean createFromParcel(Parcel in) {
            return new MyInfoBean(in);
        }

        @Override
        public MyInfoBean[] newArray(int size) {
            return new MyInfoBean[size];
        }
    };

    public MyInfoBean() {

    }

    @Override
    public Object clone() {
        MyInfoBean myInfoBean = null;
        try {
            // Object.clone copies each field value as is, giving a shallow copy. The class
            // implements Cloneable, so the catch branch does not run and null is not returned.
            myInfoBean = (MyInfoBean) super.clone();
            return myInfoBean;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return myInfoBean;
    }

    //是否绑定手机号
    public boolean alreadyBindPhone() {
        // The default "0" has length 1, so it counts as unbound; a number needs at least three
        // characters to count as bound.
        return !TextUtils.isEmpty(iPhoneNumber) && iPhoneNumber.length() > 2;
    }

    /**
     * Adds up LEVEL_CONFIG step by step and returns the first index whose running total exceeds
     * iExp. For example, iExp 10 gives 0 (10 < 20), and iExp 25 gives 1 (25 < 20 + 30). When iExp
     * reaches the sum of all entries, no break happens and 0 is returned.
     */
    public int getLevelInt() {
        int level = 0;
        int totleExp = 0;
        for (int i = 0; i < LEVEL_CONFIG.length; i++) {
            totleExp += LEVEL_CONFIG[i];
            if (iExp < totleExp) {
                level = i;
                break;
            }
        }
        return level;
    }

    public boolean isShowGiftTip;
}
