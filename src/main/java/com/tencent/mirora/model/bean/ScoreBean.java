/*
 * Star-rating summary for a game's detail page: two factory methods copy the one- to five-star
 * counts from either a GameRecommendDetailBean or a GameDetailBean, then derive the total and each
 * star's share of it. isShowScore combines the score-enabled flag with a global minimum rating
 * count from UfoAppConfig, while needShowInfo applies its own fixed threshold of five ratings.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamereva.UfoAppConfig;

public class ScoreBean {
    public long star1Num = 0;
    public long star2Num = 0;
    public long star3Num = 0;
    public long star4Num = 0;
    public long star5Num = 0;

    public double star1Ratio;
    public double star2Ratio;
    public double star3Ratio;
    public double star4Ratio;
    public double star5Ratio;
    public long totalCount = 0;
    public String score = "";
    public boolean isShowScore;

    /**
     * Independent of isShowScore: true from five total ratings upward, so counts 1,0,0,1,2 (total
     * 4) give false.
     */
    public Boolean needShowInfo()
    {
        return totalCount >= 5;
    }

    /**
     * A null bean leaves every count 0, score "" and isShowScore false; the total and ratios below
     * are still computed.
     */
    public static ScoreBean getScoreBeanFromDetailBean(GameRecommendDetailBean gameRecommendDetailBean)
    {
        ScoreBean scoreBean = new ScoreBean();
        if (gameRecommendDetailBean != null) {
            scoreBean.star1Num = gameRecommendDetailBean.i1StarCnt;
            scoreBean.star2Num = gameRecommendDetailBean.i2StarCnt;
            scoreBean.star3Num = gameRecommendDetailBean.i3StarCnt;
            scoreBean.star4Num = gameRecommendDetailBean.i4StarCnt;
            scoreBean.star5Num = gameRecommendDetailBean.i5StarCnt;
            scoreBean.isShowScore = (gameRecommendDetailBean.iEnableScore == 1) && (gameRecommendDetailBean.getScoreCount() >= UfoAppConfig.getGlobalConstantValue().iGameScoredShowCountThreshold);
            scoreBean.score = gameRecommendDetailBean.getScore();
        }
        // Ratios use double division: counts 1,0,0,1,2 give total 4 and star5Ratio 0.5. When the
        // total is 0, each ratio is 0.0/0.0, which yields NaN rather than an exception.
        scoreBean.totalCount = scoreBean.star1Num + scoreBean.star2Num + scoreBean.star3Num + scoreBean.star4Num + scoreBean.star5Num;
        scoreBean.star1Ratio = scoreBean.star1Num * 1.0 / scoreBean.totalCount;
        scoreBean.star2Ratio = scoreBean.star2Num * 1.0 / scoreBean.totalCount;
        scoreBean.star3Ratio = scoreBean.star3Num * 1.0 / scoreBean.totalCount;
        scoreBean.star4Ratio = scoreBean.star4Num * 1.0 / scoreBean.totalCount;
        scoreBean.star5Ratio = scoreBean.star5Num * 1.0 / scoreBean.totalCount;
        return scoreBean;
    }

    public static ScoreBean getScoreBeanFromDetailBean(GameDetailBean gameDetailBean)
    {
        ScoreBean scoreBean = new ScoreBean();
        // Also requires gameStore to be non-null; otherwise the result matches the null-input
        // case.
        if (gameDetailBean != null && gameDetailBean.gameStore != null) {
            scoreBean.star1Num = gameDetailBean.gameStore.i1StarCnt;
            scoreBean.star2Num = gameDetailBean.gameStore.i2StarCnt;
            scoreBean.star3Num = gameDetailBean.gameStore.i3StarCnt;
            scoreBean.star4Num = gameDetailBean.gameStore.i4StarCnt;
            scoreBean.star5Num = gameDetailBean.gameStore.i5StarCnt;
            scoreBean.isShowScore = (gameDetailBean.gameStore.iEnableScore == 1) && (gameDetailBean.getScoreCount() >= UfoAppConfig.getGlobalConstantValue().iGameScoredShowCountThreshold);
            // Score text comes from getScoreText here, not getScore as in the other overload.
            scoreBean.score = gameDetailBean.getScoreText();
        }
        scoreBean.totalCount = scoreBean.star1Num + scoreBean.star2Num + scoreBean.star3Num + scoreBean.star4Num + scoreBean.star5Num;
        scoreBean.star1Ratio = scoreBean.star1Num * 1.0 / scoreBean.totalCount;
        scoreBean.star2Ratio = scoreBean.star2Num * 1.0 / scoreBean.totalCount;
        scoreBean.star3Ratio = scoreBean.star3Num * 1.0 / scoreBean.totalCount;
        scoreBean.star4Ratio = scoreBean.star4Num * 1.0 / scoreBean.totalCount;
        scoreBean.star5Ratio = scoreBean.star5Num * 1.0 / scoreBean.totalCount;
        return scoreBean;
    }
}
