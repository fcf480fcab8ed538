/*
 * Groups four separate user sub-beans: base, level, sex detail and relationship info.
 */
package com.tencent.mirora.model.bean;

public class UserInfoQlBean {
    public UserBaseInfoQlBean baseInfo;
    public UserLevelInfoQlBean levelInfo;
    public UserSexDetailInfo detailInfo;
    public UserFriendsStatusBean relationshipInfo;
}
