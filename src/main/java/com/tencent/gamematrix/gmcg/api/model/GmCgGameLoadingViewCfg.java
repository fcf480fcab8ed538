package com.tencent.gamematrix.gmcg.api.model;

import java.util.List;

/**
 * What the loading screen of a game shows: pictures, tips and their colour.
 */
public class GmCgGameLoadingViewCfg {
    public String pLoadingPicture;
    public String pLoadingPictureColor;
    public List<String> pLoadingTips;
    public String pLoadingTipsColor;
    public String pEnterGamePicture;
    public String pEnterGamePictureForVip;
    public String pFpsTipPicture;
}
