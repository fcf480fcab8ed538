package com.tencent.mirora.model.bean;

public class GiftLotteryRequestBean {

    /**
     * 活动ID
     */
    public String amsActivityID;

    /**
     * 功能ID
     */
    public String amsModuleID;

    /**
     * 包组ID
     */
    public String amsPkgGrpID;

    /**
     * 游戏分区
     */
    public int area;

    /**
     * 包ID
     */
    public String giftID;
    /**
     * 礼包类型
     */
    public int giftType;

    /**
     * 是否自动拿GameOpenID，1-是
     */
    public int isAutoGetGameOpenID;

    /**
     * 是否gopenid，1-是；2-用户输入
     */
    public int isGopenID;

    /**
     * 是否需要token校验，1-是；
     */
    public int isNeedGOpenID;

    /**
     * 游戏账号gopenid/游戏帐号/微信id
     */
    public String openID;

    /**
     * 分区
     */
    public String partition;

    /**
     * 平台 0:安卓 1:IOS
     */
    public String platID;

    /**
     * 游戏角色ID
     */
    public String roleID;

    /**
     * 区服中文名称
     */
    public String srvType;

    /**
     * QQ/微信的accessToken
     */
    public String xyAccessToken;

    /**
     * QQ/微信的openID
     */
    public String xyOpenID;

    @Override
    public String toString() {
        return "GiftLotteryRequestBean{" +
                "amsActivityID='" + amsActivityID + '\'' +
                ", amsModuleID='" + amsModuleID + '\'' +
                ", amsPkgGrpID='" + amsPkgGrpID + '\'' +
                ", area=" + area +
                ", giftID='" + giftID + '\'' +
                ", giftType=" + giftType +
                ", isAutoGetGameOpenID=" + isAutoGetGameOpenID +
                ", isGopenID=" + isGopenID +
                ", isNeedGOpenID=" + isNeedGOpenID +
                ", openID='" + openID + '\'' +
                ", partition='" + partition + '\'' +
                ", platID='" + platID + '\'' +
                ", roleID='" + roleID + '\'' +
                ", srvType='" + srvType + '\'' +
                ", xyAccessToken='" + xyAccessToken + '\'' +
                ", xyOpenID='" + xyOpenID + '\'' +
                '}';
    }
}
