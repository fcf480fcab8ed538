package com.tencent.mirora.model.bean;

/**
 * Goods entry; iStatus and iType codes follow the inline comments on those fields.
 */
public class ShopGoodsBean {
    public int iTotalNum;//商品实时数量
    public int iStatus;//0-已下线 1-已上线
    public int iType;//商品类型： 0-Q币 1-话费 2-流量 3-游戏时长 4-满减券 5-游戏礼包  6-虚拟商品 7-实物商品
    public int iUserLimitOne;
    public int iRemainNum;
    public int iMoney;
    /**
     * Only the value 1 is documented, meaning whitelist-only exchange.
     */
    public int iWhiteList;// 是否只有白名单用户才能兑换  1： 只有白名单用户可兑换
    public int iRecomm;//是否上架到游戏领域推荐
    public int iProductID;
    public int iGoodsID;

    public String szRemarks;
    public String szEventID;
    public String szPackageID;
    /**
     * 商品对应的图片
     */
    public String szPicUrl;
    public String szProductName;
    public String tAdded;
    public String szGoodsName;
    /**
     * 兑换链接
     */
    public String szExchangeUrl;
    public String tStart;
    public String tEnd;
    public String szDetail;


}
