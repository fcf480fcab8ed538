package com.tencent.mirora.zennorio.model;

/**
 * Only iPopShow is read in the shown code, by ZennoRioInfoBean.isDaoJuChengEnable, where a value
 * of 1 turns the feature on.
 */
public class BindDaojuDetailBean {

    public long iGameID;
    public String szGameName;
    public int iGDMapID;
    public String szBizcode;
    public String szActivityID;
    public int iRecommend;
    public int iPublish;
    public String dtCreateTime;
    public String dtUpdateTime;
    public int iRecommendWeight;
    public int iPopShow;
}
