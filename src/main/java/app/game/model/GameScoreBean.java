/*
 * Turns a game detail's per-star rating counts into stored counts, a total, each star's share of
 * that total, a score text and a show flag. fromGameDetail fills a new bean. With a null detail or
 * a null gameStore, all counts stay 0, the score stays empty and the flag stays false.
 */
package app.game.model;

import app.core.AppConfig;

import com.tencent.mirora.model.bean.GameDetailBean;

public class GameScoreBean {

    public boolean isShowScore;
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

    public static GameScoreBean fromGameDetail(GameDetailBean gameDetailBean) {
        GameScoreBean result = new GameScoreBean();
        if (gameDetailBean != null && gameDetailBean.gameStore != null) {
            result.star1Num = gameDetailBean.gameStore.i1StarCnt;
            result.star2Num = gameDetailBean.gameStore.i2StarCnt;
            result.star3Num = gameDetailBean.gameStore.i3StarCnt;
            result.star4Num = gameDetailBean.gameStore.i4StarCnt;
            result.star5Num = gameDetailBean.gameStore.i5StarCnt;

            // The score is shown only if scoring is enabled (iEnableScore == 1) and
            // getScoreCount() reaches iGameScoredShowCountThreshold from the global constant
            // config.
            result.isShowScore =gameDetailBean.gameStore.iEnableScore == 1 && gameDetailBean.getScoreCount() >= AppConfig.getGlobalConstantValue().iGameScoredShowCountThreshold;
            result.score = gameDetailBean.getScoreText();
        }
        // Example: counts 2, 0, 0, 3, 5 give totalCount 10 and star5Ratio 5 * 1.0 / 10 = 0.5. When
        // every count is 0, each ratio is 0.0 / 0, which is NaN.
        result.totalCount = result.star1Num + result.star2Num + result.star3Num + result.star4Num + result.star5Num;

        // The * 1.0 forces floating-point division; in long arithmetic, 3 / 10 would be 0.
        result.star1Ratio = result.star1Num * 1.0 / result.totalCount;
        result.star2Ratio = result.star2Num * 1.0 / result.totalCount;
        result.star3Ratio = result.star3Num * 1.0 / result.totalCount;
        result.star4Ratio = result.star4Num * 1.0 / result.totalCount;
        result.star5Ratio = result.star5Num * 1.0 / result.totalCount;
        return result;
    }

    /**
     * True from five ratings on; counts 1, 0, 2, 0, 1 total 4 and give false.
     */
    public Boolean hasEnoughRatings() {
        return totalCount >= 5;
    }
}
