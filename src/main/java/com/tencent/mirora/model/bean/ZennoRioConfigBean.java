package com.tencent.mirora.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏的云游戏配置（zennoRioInfo、leaseZennoRioInfo、cloudCfg 等字段下发的内容）
 */
public class ZennoRioConfigBean {
    public int iCloudType; //云游戏类型：2 排队游戏，3 支持放置
    public int iEnableStatus; //开放标识：0，禁用；1，启用
    public int iEnableAutoLogin; //是否支持免号玩，0支持，其他不支持
    public int iAllowUserType; //用户类型 0所有
    public int iDirection; //设备方向
    public int iLoginType; //登录类型
    public int iLoginDetailType; //传递给平台的详细登陆类型
    @SerializedName("iWaterMark")
    public int iWatermark; //是否开启水印，0不开启，1开启
    public int iEnableLive; //是否支持直播，大于0支持
    public int iAdvancedAccountLimitTime; //高级账号限制时长，单位：秒，-1表示不限制
    public int iPayReward; //赠送时长类型，1表示赠送时长
    public String szGameMatrixID; //游戏matrixID
    public String szGameQQAppID; //qq游戏AppId
    public String szGameWXAppID; //微信游戏AppId
    public String szGameWXCBUrl; //微信回调地址

    /**
     * 是否支持充值下单抵扣（赠送时长）
     */
    public boolean isPayReward() {
        return iPayReward == 1;
    }

    /**
     * 是否赠送时长
     */
    public boolean isGiveTime() {
        return isPayReward();
    }

    /**
     * 是否支持免号玩：iEnableAutoLogin 为 0 时支持
     */
    public boolean enableAutoLogin() {
        return iEnableAutoLogin == 0;
    }
}
