package com.tencent.xfcg.biz.util.model;

/**
 * isDToken is left 0 by the constructor, meaning the post-login ticket request.
 */
public class PayInfoReqBean {
    /**
     * 游戏的 appid
     */
    public String appid;
    /**
     * 登录游戏后返回的 openid
     */
    public String uid;
    /**
     * 1：web 支付之前获取临时密钥，0：登陆之后获取业务 ticket，默认 不传是0
     */
    public int isDToken;

    /**
     * isDToken must be set to 1 separately for the pre-payment temporary key.
     */
    public PayInfoReqBean(String appid, String uid) {
        this.appid = appid;
        this.uid = uid;
    }
}
