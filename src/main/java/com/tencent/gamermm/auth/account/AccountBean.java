/*
 * Plain data holder of a signed-in account with public fields only; AccountDataStore keeps it in
 * memory and stores it as Gson JSON.
 */
package com.tencent.gamermm.auth.account;

/**
 * 本地保存的登录账号信息
 */
public class AccountBean {
    public String mUserAccount; //账号（用户 uid）
    public String mUserNickname;
    public String headerUrl;
    public String mQQFaceUrl;
    public String mWXCode;
    public String mRaphaelKey;
    public String mRaphaelUniKey;
    public int mIsLoginedWithQQ; //1 表示用 QQ 登录
    public int mIsLoginedWithWX; //1 表示用微信登录
}
