/*
 * Integer codes 1 to 4 for share targets: QQ friends, Qzone, WeChat chats and WeChat Moments.
 */
package com.tencent.gamematrix.gubase.auth;

public class GmCgSharePlatform {
    //分享平台
    public static final int QQ_FRIEND = 1; // QQ好友列表
    public static final int QQ_QZONE = 2; // 空间分享
    public static final int WX_FRIEND = 3; // 微信会话
    public static final int WX_CYCLE = 4; // 朋友圈分享
}
