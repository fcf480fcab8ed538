/*
 * Models a game card from the server and turns its raw counts into display text. Accessors walk
 * game and game.gameStore, returning 0, empty text, false or an empty array when either is null.
 * The build methods return styled text for the hot and subscribe lines: they colour only the
 * number with a theme colour and append a fixed label, or show a fallback phrase below a
 * threshold. The score text is derived from the star counts in GameStore2.
 */
package app.game.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;

import app.core.AppConfig;
import app.ui.system.ThemeUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public class GameCardBean{

    public GameInfo game;

    public GameCardBean() {
    }

    public static class GameInfo {
        public GameStore2 gameStore;
        public int iLiveGameHotCnt; //游戏热度 不小于1000显示热度值,否则显示"初来乍到～欢迎试玩"
        public int iFocused;//是否已经关注 1：已关注 0：未关注
        public int iLiveGameSubscribeCnt;//游戏预约人数
        public ZennoRioInfo zennoRioInfo;
    }

    public static class GameStore2 {
        public long iGameID;//游戏ID
        public String szGameName;
        public String szGameIcon;
        public String szGameTags;

        public int i1StarCnt;
        public int i2StarCnt;
        public int i3StarCnt;
        public int i4StarCnt;
        public int i5StarCnt;

        public int iAllowDownload;//是否允许下载 1不允许 2允许

        public int getTotalStarCount(){
            return i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt;
        }

        /**
         * Weights one to five stars as 2, 4, 6, 8 and 10, giving a score from 0 to 10. For
         * example, three 5-star ratings and one 3-star rating give (30+6)/4 = 9.0. Zero ratings
         * return 0 instead of dividing by zero.
         */
        public float getAverageScore(){
            return getTotalStarCount() == 0 ? 0 : (float) (i5StarCnt * 10 + i4StarCnt * 8 + i3StarCnt * 6 + i2StarCnt * 4 + i1StarCnt * 2) / getTotalStarCount();
        }
    }

    public static class ZennoRioInfo {
        public int iPayReward;//付费奖励 1 有
    }

    public boolean isFocused() {
        if (game == null)
            return false;
        return game.iFocused == 1;
    }

    /**
     * Numbers below 1000 are printed as they are. Larger numbers are divided by 1000 or 10000,
     * kept to at most one decimal by '#.#', and given a unit: 1500 gives 1.5千, 12345 gives 1.2万,
     * 20000 gives 2万.
     */
    public final String formatCount(long count) {
        if (count < 1000L){
            return String.valueOf(count);
        } else if (count < 10000L) {
            return new DecimalFormat("#.#").format(count / 1000d) + "千";
        } else {
            return new DecimalFormat("#.#").format(count / 10000d) + "万";
        }
    }

    public long getGameId() {
        return game == null || game.gameStore == null ? 0 : game.gameStore.iGameID;
    }

    public String getGameIcon() {
        return game == null || game.gameStore == null ? "" : game.gameStore.szGameIcon;
    }

    public String getGameName() {
        return game == null || game.gameStore == null ? "" : game.gameStore.szGameName;
    }

    public SpannableStringBuilder buildHotText(Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (game == null)
            return builder;
        // Counts above 9999 go through StringUtil.formatNumber and counts from 1000 to 9999 are
        // shown as plain digits. The label is appended after the exclusive span is set, so it
        // stays uncoloured.
        if (game.iLiveGameHotCnt >= 1000) {
            builder.append(game.iLiveGameHotCnt > 9999 ? StringUtil.formatNumber(game.iLiveGameHotCnt) : "" + game.iLiveGameHotCnt);
            builder.setSpan(new ForegroundColorSpan(ThemeUtils.getColorCompat(context, R.color.gu_skin_color_000)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("热度");
        } else {
            builder.append("初来乍到～欢迎试玩");
        }
        return builder;
    }

    public SpannableStringBuilder buildSubscribeText(Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (game == null)
            return builder;
        // The threshold is read from the global config on each call.
        if (game.iLiveGameSubscribeCnt >= AppConfig.getGlobalConstantValue().iGameOrderedShowCountThreshold) {
            int countText = game.iLiveGameSubscribeCnt;
            builder.append(countText > 9999 ? formatCount(countText) : String.valueOf(countText));
            // For counts above 9999 the last character is the unit added by formatCount, so the
            // span stops one short. For example, 25000 gives 2.5万 with only 2.5 coloured.
            builder.setSpan(new ForegroundColorSpan(ThemeUtils.getColorCompat(context, R.color.gu_skin_color_000)), 0, game.iLiveGameSubscribeCnt > 9999 ? builder.length() - 1 : builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("人已预约");
        } else {
            builder.append("等待更多玩家预约");
        }
        return builder;
    }

    public boolean hasCloudReward() {
        return game != null && game.zennoRioInfo != null && game.zennoRioInfo.iPayReward == 1;
    }

    public String getScoreText(){
        if (game == null || game.gameStore == null)
            return "";
        // Fewer than five ratings shows a fixed phrase instead of a score. Otherwise the score is
        // shown with one decimal in the default locale, so five 5-star ratings give 10.0.
        return game.gameStore.getTotalStarCount() < 5 ? "评价过少" : String.format(Locale.getDefault(),"%.1f", game.gameStore.getAverageScore());
    }

    public int getTotalStars() {
        return game == null || game.gameStore == null ? 0 : game.gameStore.getTotalStarCount();
    }

    public String[] getGameTags() {
        if (game == null || game.gameStore == null)
            return new String[0];

        if (TextUtils.isEmpty(game.gameStore.szGameTags)){
            return new String[0];
        }

        // Tags are separated by '|'; String.split drops trailing empty pieces but keeps inner
        // ones.
        return game.gameStore.szGameTags.split("\\|");
    }

    public boolean isAllowDownload(){
        // Only the value 2 allows downloading; 1, 0 or missing data all return false.
        return game != null && game.gameStore != null && game.gameStore.iAllowDownload == 2;
    }

    /**
     * Does nothing when game is null, so isFocused keeps returning false.
     */
    public void setFocused(boolean focused) {
        if (game == null)
            return;
        game.iFocused = focused ? 1 : 0;
    }
}
