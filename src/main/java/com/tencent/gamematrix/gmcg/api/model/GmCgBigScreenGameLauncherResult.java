/*
 * Serializable result of a big-screen game launch. It holds login credentials, the container id
 * and key, display and platform flags, and the check and QQ login configs typed as nested game key
 * map classes. checkIsOk validates the required credentials before they are used, and isPcGame
 * reads the client type.
 */
package com.tencent.gamematrix.gmcg.api.model;

import android.text.TextUtils;

import java.io.Serializable;

public class GmCgBigScreenGameLauncherResult implements Serializable {
    /**
     * 容器的唯一标志符
     */
    public String uid;
    public String appId;
    public String openId;
    public String dToken;
    public String accessToken;
    public String purchaseLink;
    /**
     * 加密的密钥
     */
    public String key;
    public int loginType;
    public int loginChannel;
    public int streamType = 0;

    /**
     * 返回是否需要修改窗口比例为16:9
     */
    public boolean needSetScreenInto16V9;

    /**
     * 返回是什么端的游戏，有pc和mobile 两种，分别标识pc游戏和手游
     */
    public String bigScreenGameClientType;

    /**
     * 是否需要在windows平台上登录
     */
    public boolean transferWindowsPlatform;

    /**
     * 大屏游戏检查配置
     */
    public GmCgGameKeyMap.BigScreenGameCheckConfig bigScreenGameCheckConfig;

    /**
     * 大屏游戏QQ透明登录配置
     */
    public GmCgGameKeyMap.QQTransparentLoginConfig bigScreenQQTransparentLoginConfig;

    /**
     * True only when appId, openId, dToken, accessToken, uid and key are all non-null and
     * non-empty; purchaseLink and the numeric and boolean fields are not checked.
     */
    public boolean checkIsOk() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(openId) &&
                !TextUtils.isEmpty(dToken) && !TextUtils.isEmpty(accessToken) &&
                !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(key);
    }

    /**
     * 是否是pc游戏
     * @return true or false
     */
    public boolean isPcGame(){
        // Exact, case-sensitive match on "pc"; a null client type or any other value, including
        // "PC", yields false.
        return TextUtils.equals("pc", bigScreenGameClientType);
    }

    @Override
    public String toString() {
        // Omits loginType, loginChannel, streamType and both configs.
        return new StringBuilder().append("appid=").append(appId)
                .append(",openId=")
                .append(openId)
                .append(",dToken=")
                .append(dToken)
                .append(",accessToken=")
                .append(accessToken)
                .append(",uid=")
                .append(uid)
                .append(",key=")
                .append(key)
                .append(",purchaseLink=")
                .append(purchaseLink)
                .append(",needSetScreenInto16V9=")
                .append(needSetScreenInto16V9)
                .append(",bigScreenGameClientType= ")
                .append(bigScreenGameClientType)
                .append(",transferWindowsPlatform= ")
                .append(transferWindowsPlatform?"true":"false")
                .toString();
    }
}
