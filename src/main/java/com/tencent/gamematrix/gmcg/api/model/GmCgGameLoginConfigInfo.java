package com.tencent.gamematrix.gmcg.api.model;

/**
 * How a game signs in (GmCgGameConfigInfo.pGameLoginConfigInfo).
 */
public class GmCgGameLoginConfigInfo {
    /** The sign-in SDK the game uses. */
    public int mSdkType;
    public int mLoginAccountType;
    /** The game's QQ app id. */
    public String mQQAppId;
    /** The game's WeChat app id. */
    public String mWechatAppId;
    /** The game's login type (92: in-game login through YSDK). */
    public int mLoginType;
}
