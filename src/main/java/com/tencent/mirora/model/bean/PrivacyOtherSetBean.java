package com.tencent.mirora.model.bean;

/**
 * 所有权限隐私设置
 */
public class PrivacyOtherSetBean {

    /**
     * Boxed Booleans, so any flag can be null when the server leaves it out.
     */
    public Boolean bFollowAccess;//关注游戏
    public Boolean bCommentsAccess;// 我的评论
    public Boolean bFansAccess;// 我的粉丝

    public Boolean bPlayRecordAccess;// 游戏记录
    public Boolean bSubscribeRecordAccess;// 预约记录

}
