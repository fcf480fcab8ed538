/*
 * Holds one page of comments with its total, the heart records tied to comment ids, and a string
 * map named headerArray. Each CommentArrayBean is one comment. Its getVipProfile picks a
 * membership profile and remembers it in vipProfileBean for later calls. setCommentArray copies
 * the given list, while setHeartArray keeps the caller's list.
 */
package com.tencent.mirora.model.bean;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

public class DailyCommentResultBean {
    private List<CommentArrayBean> commentArray;
    /**
     * Stored separately from commentArray; nothing here keeps it equal to the list size.
     */
    private int total;

    /**
     * Returns the stored list itself, so changes made through it alter this bean. It is null until
     * set.
     */
    public List<CommentArrayBean> getCommentArray() {
        return commentArray;
    }

    /**
     * Copies into a fresh ArrayList, so later changes to the caller's list do not reach this bean.
     * Passing null throws NullPointerException from addAll, and values written by reflection
     * bypass this copy.
     */
    public void setCommentArray(List<CommentArrayBean> commentArray) {
        this.commentArray = new ArrayList<>();
        this.commentArray.addAll(commentArray);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Stores the caller's list as is, unlike setCommentArray.
     */
    public void setHeartArray(List<HeartBean> heartArray) {
        this.heartArray = heartArray;
    }

    public List<HeartBean> getHeartArray() {
        return heartArray;
    }

    private List<HeartBean> heartArray;

    /**
     * Public androidx ArrayMap with no initializer, so it stays null until assigned.
     */
    public ArrayMap<String, String> headerArray;

    /**
     * One comment row; public fields sit alongside private fields with accessors.
     */
    public static class CommentArrayBean {

        public String headerUrl;
        public int iWeekActive;
        /**
         * Boxed Boolean defaulting to false. If set to null, it throws when unboxed.
         */
        public Boolean iHasHeart = false;
        /**
         * 回复对象
         */
        public String commentReplyWho;

        private String iID;
        /**
         * Kept as a String, the same type as HeartBean.iCommentID, so the two can be compared with
         * equals.
         */
        private String iCommentID;
        private int iPID;
        private int iType;
        private String iCommentQQ;
        private String vNickName;
        private String dtTime;

        public List<VipProfileBean> newProfile;// 会员信息
        /**
         * Cache for getVipProfile. It is also public, so a value assigned from outside is returned
         * as is while newProfile is non-null.
         */
        public VipProfileBean vipProfileBean;

        private String szComment;
        private String szQuote;
        private String szDeleteComment;
        private int iHeartCnt;
        private int iCommentCnt;
        private int allowReply;
        private int iHasCheck;
        private int iSpecielComment;
        private int iApp;
        private int iDownCnt;
        private int iPosition;
        private int iReservedCnt2;
        private int iReservedCnt3;
        /**
         * Public and separate from the private szComment; nothing here keeps the two in sync.
         */
        public String commentContent;

        public String getIID() {
            return iID;
        }

        public void setIID(String iID) {
            this.iID = iID;
        }

        public String getICommentID() {
            return iCommentID;
        }

        public void setICommentID(String iCommentID) {
            this.iCommentID = iCommentID;
        }

        public int getIPID() {
            return iPID;
        }

        public void setIPID(int iPID) {
            this.iPID = iPID;
        }

        public int getIType() {
            return iType;
        }

        public void setIType(int iType) {
            this.iType = iType;
        }

        public String getICommentQQ() {
            return iCommentQQ;
        }

        public void setICommentQQ(String iCommentQQ) {
            this.iCommentQQ = iCommentQQ;
        }

        public String getVNickName() {
            return vNickName;
        }

        public void setVNickName(String vNickName) {
            this.vNickName = vNickName;
        }

        public String getDtTime() {
            return dtTime;
        }

        public void setDtTime(String dtTime) {
            this.dtTime = dtTime;
        }

        public String getSzComment() {
            return szComment;
        }

        public void setSzComment(String szComment) {
            this.szComment = szComment;
        }

        public String getSzQuote() {
            return szQuote;
        }

        public void setSzQuote(String szQuote) {
            this.szQuote = szQuote;
        }

        public String getSzDeleteComment() {
            return szDeleteComment;
        }

        public void setSzDeleteComment(String szDeleteComment) {
            this.szDeleteComment = szDeleteComment;
        }

        public int getIHeartCnt() {
            return iHeartCnt;
        }

        public void setIHeartCnt(int iHeartCnt) {
            this.iHeartCnt = iHeartCnt;
        }

        public int getICommentCnt() {
            return iCommentCnt;
        }

        public void setICommentCnt(int iCommentCnt) {
            this.iCommentCnt = iCommentCnt;
        }

        public int getAllowReply() {
            return allowReply;
        }

        public void setAllowReply(int allowReply) {
            this.allowReply = allowReply;
        }

        public int getIHasCheck() {
            return iHasCheck;
        }

        public void setIHasCheck(int iHasCheck) {
            this.iHasCheck = iHasCheck;
        }

        public int getISpecielComment() {
            return iSpecielComment;
        }

        public void setISpecielComment(int iSpecielComment) {
            this.iSpecielComment = iSpecielComment;
        }

        public int getIApp() {
            return iApp;
        }

        public void setIApp(int iApp) {
            this.iApp = iApp;
        }

        public int getIDownCnt() {
            return iDownCnt;
        }

        public void setIDownCnt(int iDownCnt) {
            this.iDownCnt = iDownCnt;
        }

        public int getIPosition() {
            return iPosition;
        }

        public void setIPosition(int iPosition) {
            this.iPosition = iPosition;
        }

        public int getIReservedCnt2() {
            return iReservedCnt2;
        }

        public void setIReservedCnt2(int iReservedCnt2) {
            this.iReservedCnt2 = iReservedCnt2;
        }

        public int getIReservedCnt3() {
            return iReservedCnt3;
        }

        public void setIReservedCnt3(int iReservedCnt3) {
            this.iReservedCnt3 = iReservedCnt3;
        }

        /**
         * Checks newProfile before the cache, so a null newProfile returns null even when
         * vipProfileBean is set. Otherwise a cached non-null value is returned without rescanning.
         * Selection matches CommentReplyBean: the first 241 wins, else the last 240. When nothing
         * matches, the cache stays null and each call scans again. Example: [240, 241] caches 241,
         * and a later call returns it even if newProfile has changed since.
         */
        public VipProfileBean getVipProfile() {
            if (newProfile == null) {
                return null;
            }
            if (vipProfileBean != null) {
                return vipProfileBean;
            }
            if (newProfile.size() > 1) {
                for (VipProfileBean bean : newProfile) {
                    if (bean.iProductID == 240 || bean.iProductID == 241) {
                        vipProfileBean = bean;
                        if (bean.iProductID == 241) {
                            break;
                        }
                    }
                }
            } else if (newProfile.size() == 1) {
                if (newProfile.get(0).iProductID == 240
                        || newProfile.get(0).iProductID == 241) {
                    vipProfileBean = newProfile.get(0);
                }
            }
            return vipProfileBean;
        }
    }

    /**
     * One heart record: the comment it refers to by iCommentID, and a heart type whose values are
     * not defined here.
     */
    public static class HeartBean {

        private String iCommentID;
        private int iHeartType;

        public String getICommentID() {
            return iCommentID;
        }

        public void setICommentID(String iCommentID) {
            this.iCommentID = iCommentID;
        }

        public int getIHeartType() {
            return iHeartType;
        }

        public void setIHeartType(int iHeartType) {
            this.iHeartType = iHeartType;
        }

    }

}
