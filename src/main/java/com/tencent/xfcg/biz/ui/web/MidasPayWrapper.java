/*
 * Holds only static string constants and fields for Midas payment parameters: public platform,
 * session and pf key names for QQ and WX, and private offer, client and link values together with
 * the keys they go under.
 */
package com.tencent.xfcg.biz.ui.web;

public class MidasPayWrapper {
    private static final String MIDAS_OFFER_ID = "YOUR_MIDAS_OFFER_ID";
    
    public static final String MIDAS_PF_QQ = "qq_m_qq-20031-android-2011-gamerufo";
    public static final String MIDAS_PF_WX = "wechat_wx-2001-android-gamerufo";
    public static final String MIDAS_SESSION_ID_QQ = "openid"; //qq client openid key
    public static final String MIDAS_SESSION_ID_WX = "hy_gameid"; //wx client openid key
    public static final String MIDAS_SESSION_TYPE_QQ = "kp_actoken"; //qq access_token key
    public static final String MIDAS_SESSION_TYPE_WX = "wc_actoken"; //wx access_token key
    
    //midas 各平台透传的PFKEY 参数名
    public static final String MIDAS_PF_KEY_QQ = "pfkey";  // QQ Midas用pfkey
    public static final String MIDAS_PF_KEY_WX = "pfKey";    // WX Midas用pfKey
    
    /**
     * Starts as MIDAS_OFFER_ID but is not final, unlike the constant it copies.
     */
    private static String sOfferId = MIDAS_OFFER_ID;
    
    /**
     * Key name for the platform parameter; the offer, client and link keys below are likewise
     * names, not values.
     */
    private static final String MIDAS_KEY_PLATFORM = "cloud_platform";
    
    private static String sClientOfferId = "YOUR_MIDAS_OFFER_ID";
    private static String sClientOpenId = "YOUR_CLIENT_OPEN_ID";
    private static final String MIDAS_KEY_CLIENT_OFFER_ID = "client_offerid";
    private static final String MIDAS_KEY_CLIENT_OPEN_ID = "client_openid";
    private static final String MIDAS_KEY_LINK_ID = "linkid";
    private static String sLinkId = "YOUR_LINK_ID";

}
