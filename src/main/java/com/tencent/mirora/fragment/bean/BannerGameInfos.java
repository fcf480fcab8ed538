/*
 * Groups three lists of banner game entries, for big, small and new-game recommendations, which
 * are passed in once and read back through getters.
 */
package com.tencent.mirora.fragment.bean;

import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerGameInfos {

    private static final String TAG = "BannerGameInfos";

    private List<BannerGameInfo>mRecommendBig = new ArrayList<>();
    private List<BannerGameInfo>mRecommendSmall = new ArrayList<>();
    private List<BannerGameInfo>mRecommendNewGame = new ArrayList<>();

    /**
     * The constructor replaces the empty default lists with the arguments as given, so a null
     * argument makes its getter return null.
     */
    public BannerGameInfos(List<BannerGameInfo> recommendBig, List<BannerGameInfo> recommendSmall, List<BannerGameInfo> recommendNewGame) {
        mRecommendBig = recommendBig;
        mRecommendSmall = recommendSmall;
        mRecommendNewGame = recommendNewGame;
    }

    public List<BannerGameInfo> getmRecommendBig() {
        return mRecommendBig;
    }

    public List<BannerGameInfo> getmRecommendSmall() {
        return mRecommendSmall;
    }

    public List<BannerGameInfo> getmRecommendNewGame() {
        return mRecommendNewGame;
    }
}
