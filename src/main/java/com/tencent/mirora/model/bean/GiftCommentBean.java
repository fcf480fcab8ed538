/*
 * Holds one comment record as public fields with no logic, so numbers left unset read as zero and
 * strings as null.
 */
package com.tencent.mirora.model.bean;

public class GiftCommentBean {
    public long iCommentID;
    public long iCommentQQ;
    public String vNickName;
    public String szComment;
    public int iHeartCnt;
    public int iDownCnt;
    public int iCommentCnt;
    public int iPosition;
    public long iID;
    public int iPID;
    public int iHasCheck;
    public int iSpecielComment;
    public int iType;
    public String szDeleteComment;
    public String szQuote;
    public String dtTime;
    public int iApp;

    public int allowReply;
    public int iReservedCnt2;
    public int iReservedCnt3;
}
