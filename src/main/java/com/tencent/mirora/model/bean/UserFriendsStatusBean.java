/*
 * Carries two follower counts as public fields with no logic.
 */
package com.tencent.mirora.model.bean;

public class UserFriendsStatusBean {
    public int iFriendsCnt;    // 关注数
    public int iFansCnt;    // 关注我的人数

}
