/*
 * Describes one board class that can be passed between Android components as a Parcelable:
 * writeToParcel writes every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. createCompositeClassBean builds one extra bean that
 * stands for a whole list of classes by joining their IDs.
 */
package com.tencent.mirora.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BBSListClassBean implements Parcelable {

    /**
     * Each field is plain data, set through setters or restored from a Parcel; none is validated
     * here.
     */
    private String iClassID;
    private int iProductID;
    private int iVerID;
    private String szClassTitle;
    private String szClassDesc;
    //评论(发帖内可以使用)
    private String szClassComment;
    private String szImageUrl;
    private int iFlag;
    private int iArticleCnt;
    private int iPriority;
    private String dtTime;
    private int iRenownLimit;
    private int iAutoQQNotice;
    //默认为0
    private int iForbidPub;
    //默认为0
    private int iCommentPub;

    /**
     * Getters and setters return or store the field unchanged.
     */
    public String getIClassID() {
        return iClassID;
    }

    public void setIClassID(String iClassID) {
        this.iClassID = iClassID;
    }

    public int getIProductID() {
        return iProductID;
    }

    public void setIProductID(int iProductID) {
        this.iProductID = iProductID;
    }

    public int getIVerID() {
        return iVerID;
    }

    public void setIVerID(int iVerID) {
        this.iVerID = iVerID;
    }

    public String getSzClassTitle() {
        return szClassTitle;
    }

    public void setSzClassTitle(String szClassTitle) {
        this.szClassTitle = szClassTitle;
    }

    public String getSzClassDesc() {
        return szClassDesc;
    }

    public void setSzClassDesc(String szClassDesc) {
        this.szClassDesc = szClassDesc;
    }

    public String getSzClassComment() {
        return szClassComment;
    }

    public void setSzClassComment(String szClassComment) {
        this.szClassComment = szClassComment;
    }

    public String getSzImageUrl() {
        return szImageUrl;
    }

    public void setSzImageUrl(String szImageUrl) {
        this.szImageUrl = szImageUrl;
    }

    public int getIFlag() {
        return iFlag;
    }

    public void setIFlag(int iFlag) {
        this.iFlag = iFlag;
    }

    public int getIArticleCnt() {
        return iArticleCnt;
    }

    public void setIArticleCnt(int iArticleCnt) {
        this.iArticleCnt = iArticleCnt;
    }

    public int getIPriority() {
        return iPriority;
    }

    public void setIPriority(int iPriority) {
        this.iPriority = iPriority;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    public int getIRenownLimit() {
        return iRenownLimit;
    }

    public void setIRenownLimit(int iRenownLimit) {
        this.iRenownLimit = iRenownLimit;
    }

    public int getIAutoQQNotice() {
        return iAutoQQNotice;
    }

    public void setIAutoQQNotice(int iAutoQQNotice) {
        this.iAutoQQNotice = iAutoQQNotice;
    }

    public int getIForbidPub() {
        return iForbidPub;
    }

    public void setIForbidPub(int iForbidPub) {
        this.iForbidPub = iForbidPub;
    }

    public int getICommentPub() {
        return iCommentPub;
    }

    public void setICommentPub(int iCommentPub) {
        this.iCommentPub = iCommentPub;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString and ints through writeInt; the Parcel constructor must
        // read the same types in the same order, or every later field is read from the wrong
        // position, so a new field has to be added at the same place in both methods.
        dest.writeString(this.iClassID);
        dest.writeInt(this.iProductID);
        dest.writeInt(this.iVerID);
        dest.writeString(this.szClassTitle);
        dest.writeString(this.szClassDesc);
        dest.writeString(this.szClassComment);
        dest.writeString(this.szImageUrl);
        dest.writeInt(this.iFlag);
        dest.writeInt(this.iArticleCnt);
        dest.writeInt(this.iPriority);
        dest.writeString(this.dtTime);
        dest.writeInt(this.iRenownLimit);
        dest.writeInt(this.iAutoQQNotice);
        dest.writeInt(this.iForbidPub);
        dest.writeInt(this.iCommentPub);
    }

    /**
     * Leaves ints at 0 and strings null; createCompositeClassBean uses it.
     */
    public BBSListClassBean() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a null string comes back as
     * null.
     */
    protected BBSListClassBean(Parcel in) {
        this.iClassID = in.readString();
        this.iProductID = in.readInt();
        this.iVerID = in.readInt();
        this.szClassTitle = in.readString();
        this.szClassDesc = in.readString();
        this.szClassComment = in.readString();
        this.szImageUrl = in.readString();
        this.iFlag = in.readInt();
        this.iArticleCnt = in.readInt();
        this.iPriority = in.readInt();
        this.dtTime = in.readString();
        this.iRenownLimit = in.readInt();
        this.iAutoQQNotice = in.readInt();
        this.iForbidPub = in.readInt();
        this.iCommentPub = in.readInt();
    }

    /**
     * Android looks up this static field named CREATOR to rebuild beans from a Parcel, so its name
     * and type must stay.
     */
    public static final Creator<BBSListClassBean> CREATOR = new Creator<BBSListClassBean>() {
        @Override
        public BBSListClassBean createFromParcel(Parcel source) {
            return new BBSListClassBean(source);
        }

        @Override
        public BBSListClassBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new BBSListClassBean[size];
        }
    };

    /**
     * Needs a non-null list; an empty list returns null instead of a bean.
     */
    public static BBSListClassBean createCompositeClassBean(List<BBSListClassBean> beanList) {
        if (beanList.size() <= 0) {
            return null;
        }
        BBSListClassBean bbsListClassBean = new BBSListClassBean();

        // The first ID starts the string and each later ID is appended after a | separator, so IDs
        // 3, 7 and 9 give 3|7|9, and a single ID gives just 3.
        String iClassIDs = beanList.get(0).iClassID;

        for (int i = 1; i < beanList.size(); i++) {
            BBSListClassBean bean = beanList.get(i);
            iClassIDs += "|" + bean.getIClassID();
        }

        bbsListClassBean.setIClassID(iClassIDs);
        // Title and description get the same fixed label and the product ID is set to 145; every
        // other field keeps its default of 0 or null.
        bbsListClassBean.setSzClassTitle("全部");
        bbsListClassBean.setSzClassDesc("全部");
        bbsListClassBean.setIProductID(145);
        return bbsListClassBean;
    }
}
