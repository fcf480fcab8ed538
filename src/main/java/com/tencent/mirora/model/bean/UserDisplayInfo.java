/*
 * Carries four public fields with no behaviour; callers fill and read them directly.
 */
package com.tencent.mirora.model.bean;

/**
 * 用于展示用户QQ头像、昵称、周活数等显示信息
 */
public class UserDisplayInfo {
    public String iQQ;
    public String szHeaderUrl;  // 头像
    public String szNickName;   // QQ昵称
    public int iWeekActive;   // 总周活

}
