package com.tencent.gamerevacommon.bussiness.game.player;

import java.io.Serializable;

/**
 * Serializable user identity passed with a game session.
 */
public class GmCgUserInfo implements Serializable {

    public String szUserId;
    public String szKey;
    /**
     * isAnonymousUser 是否是匿名用户 true:匿名用户, false:非匿名用户
     */
    public boolean isAnonymousUser = false;

    /**
     * szVip 是否会员 true:会员, false:非会员
     */
    public boolean szVip;
}
