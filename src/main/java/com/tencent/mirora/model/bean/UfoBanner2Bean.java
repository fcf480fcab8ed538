/*
 * Maps one banner configuration response onto lists of HomeTopBannerBean, one per placement key,
 * for Gson to fill.
 */
package com.tencent.mirora.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UfoBanner2Bean {


    /**
     * SerializedName binds each field to its JSON key, since several keys contain hyphens that
     * Java names cannot hold. A field can be renamed freely, but changing the annotation string
     * stops that field from being filled.
     */
    @SerializedName("Banner2List")
    List<HomeTopBannerBean> banner2List;
    /**
     * The only public list and the only one without a getter, so callers read this field directly.
     */
    @SerializedName("android-float-ball")
    public List<HomeTopBannerBean> floatAdList;
    @SerializedName("android-cloud-float-img")
    List<HomeTopBannerBean> floatImgList;
    @SerializedName("android-cloud-float-txt")
    List<HomeTopBannerBean> floatTxtList;
    @SerializedName("android-start")
    List<HomeTopBannerBean> startList;
    @SerializedName("android-pop-home")
    List<HomeTopBannerBean> homeList;
    @SerializedName("android-pop-neice-zhaomu")
    List<HomeTopBannerBean> recruitList;
    @SerializedName("android-pop-neice-ceshi")
    List<HomeTopBannerBean> testList;

    @SerializedName("android-pop-cloud-fenlei")
    List<HomeTopBannerBean> sortList;
    @SerializedName("android-pop-cloud-jingxuan")
    List<HomeTopBannerBean> gameList;


    /**
     * Each getter returns the stored list as it is. It is null when the key was missing from the
     * JSON, and because it is the same object, a caller's changes stay in the bean.
     */
    public List<HomeTopBannerBean> getHomeList() {
        return homeList;
    }

    public List<HomeTopBannerBean> getGameList() {
        return gameList;
    }

    public List<HomeTopBannerBean> getSortList() {
        return sortList;
    }

    public List<HomeTopBannerBean> getRecruitList() {
        return recruitList;
    }

    public List<HomeTopBannerBean> getTestList() {
        return testList;
    }

    public List<HomeTopBannerBean> getFloatImgList() {
        return floatImgList;
    }

    public List<HomeTopBannerBean> getFloatTxtList() {
        return floatTxtList;
    }

    public List<HomeTopBannerBean> getStartList() {
        return startList;
    }

    public List<HomeTopBannerBean> getBanner2List() {
        return banner2List;
    }
}
