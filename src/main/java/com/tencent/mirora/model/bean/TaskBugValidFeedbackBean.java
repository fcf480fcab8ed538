/*
 * Carries one submitted bug or experience feedback record, with its audit, reward, appeal and
 * cluster state, so it can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the same 26 instance fields in one fixed order, which differs from
 * the declaration order. CREATOR hands the framework that constructor. isFromApp is the only
 * derived value, and it is computed from szImgUrl alone.
 */
package com.tencent.mirora.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TaskBugValidFeedbackBean implements Parcelable{
    /**
     * Values expected in iSourceType, matching the comment on that field.
     */
    public static final int BUG_TYPE = 0;  //bug
    public static final int EXPERIENCE_TYPE = 1;  // 体验

	public long iBugID;
    public long iBugClusterID;
    public int iRewardMoney;

    public String iQQ;
    public String szNickName;
    public String szBugTitle;
    public String szBugDesc;
    public String szImgUrl;
    public String szAnnexUrl;
    public String szVideo;
    public String iAuditUser;
    public String dtAuditTime;
    public String szQAReason;
    public int iTaskID;
    public int iProductID;
    public int iSourceType;  // 0 bug 1 体验
    public int iQuailty;

    public int iAuditStatus;
    public int iRewardStatus;

    public int iHasClusterRepaired;
    public int iHasAppeal;
    public String szAppeal;

    //券的id
    public int iOfferAwardID;
    public int iTapd;
    public String szLocalVideo;

    public int taskUseType; //任务来源

    /**
     * Returns 0 because only primitives and strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in the order the Parcel constructor reads it back, one for one. Adding,
     * removing or reordering a write without the same change there shifts every later read, for
     * example reading a long where an int was written. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.iBugID);
        dest.writeString(this.iQQ);
        dest.writeString(this.szNickName);
        dest.writeInt(this.iProductID);
        dest.writeInt(this.iTaskID);
        dest.writeString(this.szBugTitle);
        dest.writeString(this.szBugDesc);
        dest.writeInt(this.iSourceType);
        dest.writeString(this.szAnnexUrl);
        dest.writeString(this.szImgUrl);
        dest.writeString(this.szVideo);
        dest.writeInt(this.iAuditStatus);
        dest.writeInt(this.iRewardStatus);
        dest.writeInt(this.iRewardMoney);
        dest.writeInt(this.iQuailty);
        dest.writeLong(this.iBugClusterID);
        dest.writeInt(this.iHasClusterRepaired);
        dest.writeString(this.iAuditUser);
        dest.writeString(this.dtAuditTime);
        dest.writeString(this.szQAReason);
        dest.writeInt(this.iHasAppeal);
        dest.writeString(this.szAppeal);
        dest.writeInt(this.iOfferAwardID);
        dest.writeInt(this.iTapd);
        dest.writeString(this.szLocalVideo);
        dest.writeInt(this.taskUseType);
    }

    /**
     * Leaves every number at 0 and every string null until it is assigned.
     */
    public TaskBugValidFeedbackBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, and a string written as null comes back as
     * null.
     */
    protected TaskBugValidFeedbackBean(Parcel in) {
        this.iBugID = in.readLong();
        this.iQQ = in.readString();
        this.szNickName = in.readString();
        this.iProductID = in.readInt();
        this.iTaskID = in.readInt();
        this.szBugTitle = in.readString();
        this.szBugDesc = in.readString();
        this.iSourceType = in.readInt();
        this.szAnnexUrl = in.readString();
        this.szImgUrl = in.readString();
        this.szVideo = in.readString();
        this.iAuditStatus = in.readInt();
        this.iRewardStatus = in.readInt();
        this.iRewardMoney = in.readInt();
        this.iQuailty = in.readInt();
        this.iBugClusterID = in.readLong();
        this.iHasClusterRepaired = in.readInt();
        this.iAuditUser = in.readString();
        this.dtAuditTime = in.readString();
        this.szQAReason = in.readString();
        this.iHasAppeal = in.readInt();
        this.szAppeal = in.readString();
        this.iOfferAwardID = in.readInt();
        this.iTapd = in.readInt();
        this.szLocalVideo = in.readString();
        this.taskUseType = in.readInt();
    }

    /**
     * The Android framework uses this to rebuild single instances and typed arrays from a Parcel,
     * so it must stay public static and keep the name CREATOR.
     */
    public static final Parcelable.Creator<TaskBugValidFeedbackBean> CREATOR = new Parcelable.Creator<TaskBugValidFeedbackBean>() {
        @Override
        public TaskBugValidFeedbackBean createFromParcel(Parcel source) {
            return new TaskBugValidFeedbackBean(source);
        }

        @Override
        public TaskBugValidFeedbackBean[] newArray(int size) {
            return new TaskBugValidFeedbackBean[size];
        }
    };

    /**
     * True only when szImgUrl is non-empty and made up entirely of digits, so "12345" gives true
     * while a URL or "" gives false. Only the image field is checked, not iSourceType or
     * taskUseType.
     */
    public boolean isFromApp() {
        return !TextUtils.isEmpty(szImgUrl) && TextUtils.isDigitsOnly(szImgUrl);
    }
}
