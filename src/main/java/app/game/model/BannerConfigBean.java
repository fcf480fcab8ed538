/*
 * Holds banner lists keyed by the JSON names in each @SerializedName, one list per placement such
 * as start screen, home pop-up or float ball. Gson maps each key to its field, and a key absent
 * from the payload leaves that list null.
 */
package app.game.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.mirora.model.graphql.V1Banner;

import java.util.List;

public class BannerConfigBean {
    @SerializedName("android-start-screen")
    public List<V1Banner> startList;//开屏广告

    /**
     * This key uses a different naming style from the others, and like the float lists it has no
     * getter here.
     */
    @SerializedName("Banner2List")
    public List<V1Banner> banner2List;

    @SerializedName("android-pop-home")
    public List<V1Banner> homeList;//首页弹框

    @SerializedName("android-pop-cloud-fenlei")
    public List<V1Banner> sortList;//游戏分类的悬浮弹窗广告

    @SerializedName("android-pop-cloud-jingxuan")
    public List<V1Banner> gameList;//精选Feed的弹框

    @SerializedName("android-pop-neice-zhaomu")
    public List<V1Banner> recruitList;//内测招募列表

    @SerializedName("android-pop-neice-ceshi")
    public List<V1Banner> testList;//游戏测试,灰度测试列表

    @SerializedName("android-float-ball")
    public List<V1Banner> floatAdList;//悬浮广告

    @SerializedName("android-cloud-float-img")
    public List<V1Banner> floatImgList;//配置隐藏引导的banner列表

    @SerializedName("android-cloud-float-txt")
    public List<V1Banner> floatTxtList;//配置隐藏引导的TXT列表

    /**
     * Each getter returns the field itself, which may be null, so callers must check before
     * iterating.
     */
    public List<V1Banner> getGameList() {
        return gameList;
    }

    public List<V1Banner> getHomeList() {
        return homeList;
    }

    public List<V1Banner> getRecruitList() {
        return recruitList;
    }

    public List<V1Banner> getSortList() {
        return sortList;
    }

    public List<V1Banner> getStartList() {
        return startList;
    }

    public List<V1Banner> getTestList() {
        return testList;
    }
}
