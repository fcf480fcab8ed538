/*
 * Describes a game entry whose iType selects between a banner and an ordinary item, with getters
 * for its fields and a mockData factory that builds a fixed sample list.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamermm.ui.mvp.IGamerMvpModel;

import java.util.ArrayList;
import java.util.List;

public class ElsaViaBannerGameBean implements IGamerMvpModel {
    /**
     * iType is never set in this class, so it keeps its default of 0 and every bean counts as
     * TYPE_BANNER until a caller assigns TYPE_ORDINARY.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_ORDINARY = 1;
    /**
     * 游戏ID
     */
    private int iGameID;

    /**
     * 游戏名
     */
    private String szGameName;
    /**
     * 游戏图标url
     */
    private String szGameIcon;
    /**
     * 游戏描述
     */
    public String szGameDescription;
    /**
     * binner类型的图片
     */
    private String szBinnerIcon;

    /**
     * Public and without a getter, unlike most fields here; compare it with TYPE_BANNER or
     * TYPE_ORDINARY.
     */
    public int iType;

    public int getIGameID() {
        return iGameID;
    }

    public void setIGameID(int iGameID) {
        this.iGameID = iGameID;
    }

    public String getSzGameName() {
        return szGameName;
    }

    public void setSzGameName(String szGameName) {
        this.szGameName = szGameName;
    }

    public String getSzGameIcon() {
        return szGameIcon;
    }

    public void setSzGameIcon(String szGameIcon) {
        this.szGameIcon = szGameIcon;
    }

    public String getSzGameDescription() {
        return szGameDescription;
    }

    public void setSzGameDescription(String szGameDescription) {
        this.szGameDescription = szGameDescription;
    }

    /**
     * Has a getter but no setter; inside this class the field is assigned only by mockData.
     */
    public String getSzBinnerIcon() {
        return szBinnerIcon;
    }

    /*
     * 测试数据
     * */
    public static List<ElsaViaBannerGameBean> mockData() {
        // Each call returns a new list of three distinct beans; the variable is pointed at a fresh
        // object before each add, so entries never share state, and iGameID stays 0 in all three.
        List<ElsaViaBannerGameBean> bannerInfo = new ArrayList<>();

        ElsaViaBannerGameBean bannerBean = new ElsaViaBannerGameBean();

        bannerBean.szBinnerIcon = "https://shp.qpic.cn/zc_large/0/755_1533262301000/";
        bannerBean.szGameIcon = "http://shp.qpic.cn/zc_large/0/543_1522835673000/";
        bannerBean.szGameName = "自由之战2";
        bannerBean.szGameDescription = "竞技, 对战, 角色扮演";
        bannerInfo.add(bannerBean);

        bannerBean = new ElsaViaBannerGameBean();
        bannerBean.szBinnerIcon = "https://shp.qpic.cn/zc_large/0/603_1533621975000/";
        bannerBean.szGameIcon = "http://shp.qpic.cn/zc_large/0/18_1522830597000/";
        bannerBean.szGameName = "英灵召唤师";
        bannerBean.szGameDescription = "一个好玩的游戏";
        bannerInfo.add(bannerBean);

        bannerBean = new ElsaViaBannerGameBean();
        bannerBean.szBinnerIcon = "https://shp.qpic.cn/zc_large/0/968_1532431123000/";
        bannerBean.szGameName = "聚爆";
        bannerBean.szGameIcon = "http://shp.qpic.cn/zc_large/0/284_1523498486000/";
        bannerBean.szGameDescription = "一个非常有趣的游戏";
        bannerInfo.add(bannerBean);


        return bannerInfo;
    }

}
