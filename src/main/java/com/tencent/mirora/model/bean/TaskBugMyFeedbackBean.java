/*
 * Public-field bean for one of the user's own bug feedback entries, made Parcelable so it can
 * travel between Android components. The Parcel constructor and writeToParcel must handle every
 * field in the same order with the same type, because a Parcel stores values by position.
 * getAuditStatus turns iAuditStatus into a display label. isFromApp classifies the entry by
 * whether szImgUrl holds only digits. The public no-arg constructor leaves every field at its
 * default for code that fills fields directly.
 */
package com.tencent.mirora.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TaskBugMyFeedbackBean implements Parcelable {

    public long iBugID;
    public long iQQ;
    public String szNickName;
    public int iProductID;
    public int iTaskID;
    public String szBugTitle;
    public String szBugDesc;
    public String dtAddTime;
    public int iSourceType;
    public String szAnnexUrl;
    public String szImgUrl;
    public String szVideo;
    public int iAuditStatus;
    public int iRewardStatus;
    public int iRewardMoney;
    public int iRewardCreativity;
    public int iRewardInsight;
    public int iRewardPropagate;
    public int iRewardAppreciate;
    public int iQuailty;
    public long iBugClusterID;
    public int iHasClusterRepaired;
    public long iAuditUser;
    public String dtAuditTime;
    public String szQAReason;
    public int iHasAppeal;
    public String szAppeal;
    public int iOfferAwardID;
    public int iTapd;
    /**
     * Included in the parcel like the server fields, so a local path set on one side survives the
     * transfer.
     */
    public String szLocalVideo;//本地视频地址
    public int awardValid;
    public int awardExcellent;
    public int creativityValid;
    public int creativityExcellent;
    public int insightValid;
    public int insightExcellent;
    public int appreciateValid;
    public int appreciateExcellent;
    public int taskUseType;

    /**
     * Numeric fields start at 0 and strings at null until they are assigned.
     */
    public TaskBugMyFeedbackBean() {
    }



    /**
     * Reads fields in exactly the order writeToParcel writes them. It uses readLong for iBugID,
     * iQQ, iBugClusterID and iAuditUser and readInt or readString for the rest. A field added to
     * one method must go in the same position in the other, or every later value is misread.
     * Strings may come back null, because writeString and readString carry null through.
     */
    protected TaskBugMyFeedbackBean(Parcel in) {
        iBugID = in.readLong();
        iQQ = in.readLong();
        szNickName = in.readString();
        iProductID = in.readInt();
        iTaskID = in.readInt();
        szBugTitle = in.readString();
        szBugDesc = in.readString();
        dtAddTime = in.readString();
        iSourceType = in.readInt();
        szAnnexUrl = in.readString();
        szImgUrl = in.readString();
        szVideo = in.readString();
        iAuditStatus = in.readInt();
        iRewardStatus = in.readInt();
        iRewardMoney = in.readInt();
        iRewardCreativity = in.readInt();
        iRewardInsight = in.readInt();
        iRewardPropagate = in.readInt();
        iRewardAppreciate = in.readInt();
        iQuailty = in.readInt();
        iBugClusterID = in.readLong();
        iHasClusterRepaired = in.readInt();
        iAuditUser = in.readLong();
        dtAuditTime = in.readString();
        szQAReason = in.readString();
        iHasAppeal = in.readInt();
        szAppeal = in.readString();
        iOfferAwardID = in.readInt();
        iTapd = in.readInt();
        szLocalVideo = in.readString();
        awardValid = in.readInt();
        awardExcellent = in.readInt();
        creativityValid = in.readInt();
        creativityExcellent = in.readInt();
        insightValid = in.readInt();
        insightExcellent = in.readInt();
        appreciateValid = in.readInt();
        appreciateExcellent = in.readInt();
        taskUseType = in.readInt();
    }

    public static final Creator<TaskBugMyFeedbackBean> CREATOR = new Creator<TaskBugMyFeedbackBean>() {
        @Override
        public TaskBugMyFeedbackBean createFromParcel(Parcel in) {
            return new TaskBugMyFeedbackBean(in);
        }

        @Override
        public TaskBugMyFeedbackBean[] newArray(int size) {
            return new TaskBugMyFeedbackBean[size];
        }
    };


    /**
     * Maps 0, 11, 12 and 13 to their labels. Any other code, such as 1 or 14, falls through every
     * case and returns the empty string, never null.
     */
    public String getAuditStatus() {
        String result = "";
        switch (iAuditStatus) {
            case 0:
                result = "审核中";
                break;
            case 11:
                result = "未通过";
                break;
            case 12:
                result = "重复";
                break;
            case 13:
                result = "审核通过";
                break;
        }
        return result;
    }

    public boolean isFromApp() {
        return !TextUtils.isEmpty(szImgUrl) && TextUtils.isDigitsOnly(szImgUrl);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags and writes every field in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(iBugID);
        dest.writeLong(iQQ);
        dest.writeString(szNickName);
        dest.writeInt(iProductID);
        dest.writeInt(iTaskID);
        dest.writeString(szBugTitle);
        dest.writeString(szBugDesc);
        dest.writeString(dtAddTime);
        dest.writeInt(iSourceType);
        dest.writeString(szAnnexUrl);
        dest.writeString(szImgUrl);
        dest.writeString(szVideo);
        dest.writeInt(iAuditStatus);
        dest.writeInt(iRewardStatus);
        dest.writeInt(iRewardMoney);
        dest.writeInt(iRewardCreativity);
        dest.writeInt(iRewardInsight);
        dest.writeInt(iRewardPropagate);
        dest.writeInt(iRewardAppreciate);
        dest.writeInt(iQuailty);
        dest.writeLong(iBugClusterID);
        dest.writeInt(iHasClusterRepaired);
        dest.writeLong(iAuditUser);
        dest.writeString(dtAuditTime);
        dest.writeString(szQAReason);
        dest.writeInt(iHasAppeal);
        dest.writeString(szAppeal);
        dest.writeInt(iOfferAwardID);
        dest.writeInt(iTapd);
        dest.writeString(szLocalVideo);
        dest.writeInt(awardValid);
        dest.writeInt(awardExcellent);
        dest.writeInt(creativityValid);
        dest.writeInt(creativityExcellent);
        dest.writeInt(insightValid);
        dest.writeInt(insightExcellent);
        dest.writeInt(appreciateValid);
        dest.writeInt(appreciateExcellent);
        dest.writeInt(taskUseType);
    }
}
