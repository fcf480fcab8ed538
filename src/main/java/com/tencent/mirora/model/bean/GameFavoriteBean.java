/*
 * Holds one game entry as public fields and derives display values from them on demand. Star
 * counts feed getScoreCount and a weighted 10-point score, and both are cached in transient fields
 * after first use. The tag string, child-guard flag and high-frame flag feed a list of tag views.
 * The cloud and lease configs are chosen by flags or by a cloud type, and the hot and appointment
 * counts become colored spannable text. Equality and hashing rest on iGameID alone.
 */
package com.tencent.mirora.model.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamermm.ui.widget.tag.ImageTagBuilder;
import com.tencent.gamermm.ui.widget.tag.TextTagBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GameFavoriteBean {
    public static final int GAME_STAUS_DRAFT = 0;
    public static final int GAME_STATUS_NORMAL = 1;
    public static final int GAME_STATUS_WANT = 2;
    public static final int GAME_STATUS_APPOINTMENT = 3;

    /**
     * The five star counts feed both getScoreCount and the weighted score, where each star level
     * is weighted by twice its number.
     */
    public int i1StarCnt;//一星数
    public int i2StarCnt;//二星数
    public int i3StarCnt;//三星数
    public int i4StarCnt;//四星数
    public int i5StarCnt;//五星数

    public int iGameID;
    public int iGameType;
    public int iPlayedCnt;
    public long iLiveGameSubscribeCnt;
    public long iLiveGameHotCnt;
    public int iGameStatus;	//游戏状态: 0草稿 1 正常 2 想玩 3 预约中
    public int iEnableZennoRio;//标识是否云游戏
    public ZennoRioConfigBean zennoRioInfo;//云游戏详情
    public int iEnableLease; //标识是否租赁
    public ZennoRioConfigBean leaseZennoRioInfo; //租赁详情
    public int iAllowDownload;
    public String szGameName;	//游戏名称
    public String szGameIcon;	//游戏图标url
    public String szDownloadUrl; //游戏下载地址
    public String szPackageName;
    public String szApkNameVer;
    public String szGameBrief;//游戏简介
    public String szGameTags;//用"|"隔开
    public String dtActionTime; //收藏，想玩，预约等操作时间
    public String szQQWhoFavorite;
    public int iChildGuard; //未成年保护标签
    public int iHighFrame; //60帧标签
    public int iCommonFrameGameID; // 60帧满血游戏ID
    public int iEnableAutoLogin;
    private String packageName;//应用包名
    /**
     * Stays 0 until getShareScore or getScoreNumber fills it; transient keeps it out of
     * serialization, so a deserialized copy computes it again.
     */
    private transient float score;//按星级人数加权计算的评分
    private transient int scoreCount;//评分总人数
    public boolean focused = true;

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Uses the same five-rating threshold as getShareScore and getScore, but sums the counts
     * directly instead of going through the cached count.
     */
    public boolean enoughScoreStars() {
        return i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt >= 5;
    }

    public int getScoreCount() {
        // The sum is cached on its first nonzero result, while a zero sum is recomputed on each
        // call; once cached, later changes to the star fields are not picked up.
        if (scoreCount == 0) {
            scoreCount = i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt;
        }
        return scoreCount;
    }

    public String getShareScore() {
        // Fewer than five ratings gives null here, whereas getScore returns a text label instead.
        if (getScoreCount() < 5) {
            return null;
        }
        if (score == 0 && getScoreCount() != 0) {
            // Weights 10, 8, 6, 4 and 2 give a score from 2 to 10; e.g. three five-star and two
            // one-star ratings give (30 + 4) / 5 = 6.8.
            score = (float) (i5StarCnt * 10 + i4StarCnt * 8 + i3StarCnt * 6 + i2StarCnt * 4 + i1StarCnt * 2) / (float) getScoreCount();
        }
        // One decimal in the device locale, so the decimal separator follows that locale.
        return String.format(Locale.getDefault(), "%.1f", score);
    }

    public float getScoreNumber() {
        // Same formula as getShareScore but with no five-rating minimum; with zero ratings the
        // score stays 0.
        if (score == 0 && getScoreCount() != 0) {
            score = (float) (i5StarCnt * 10 + i4StarCnt * 8 + i3StarCnt * 6 + i2StarCnt * 4 + i1StarCnt * 2) / (float) getScoreCount();
        }
        return score;
    }

    public String getScore() {
        if (getScoreCount() < 5) {
            return "评价过少";
        }
        // Goes through getScoreNumber, so the cached score is shared with getShareScore.
        return String.format(Locale.getDefault(), "%.1f", getScoreNumber());
    }

    @Override
    public boolean equals(Object obj) {
        // Compares by game ID only.
        return obj instanceof GameFavoriteBean && iGameID == ((GameFavoriteBean) obj).iGameID;
    }

    @Override
    public int hashCode() {
        // Returning the ID keeps hashCode consistent with equals, so hashed collections treat two
        // entries with the same iGameID as one.
        return iGameID;
    }

    public String[] getTags() {
        if (TextUtils.isEmpty(szGameTags)) {
            return new String[0];
        } else {
            // The pipe is escaped because split takes a regex; e.g. "RPG|Card" gives {"RPG",
            // "Card"}, and trailing empty pieces are dropped.
            return szGameTags.split("\\|");
        }
    }

    /*
     * 标签视图列表
     */
    public List<View> getTagViewList(Context context) {
        // The order is fixed: child-guard icon first, then one text tag per entry of getTags, then
        // the 60 fps icon last. Icon sizes are given in dp and converted to pixels.
        List<View> list = new ArrayList<>();
        if (isNonageProtect()) {
            list.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_nonage_protect, DisplayUtil.DP2PX(46), DisplayUtil.DP2PX(14)).build());
        }
        String[] tags = getTags();
        for (String tag : tags) {
            list.add(new TextTagBuilder(context, tag).build());
        }

        if (isSupport60Fps()) {
            list.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_60_fps, DisplayUtil.DP2PX(47), DisplayUtil.DP2PX(14)).build());
        }

        return list;
    }

    public String getPackageName() {
        try {
            // The name is read from the JSON in szApkNameVer and cached in the private field, not
            // taken from the public szPackageName field; JSONObject.getString throws when the key
            // is missing, which lands in the catch.
            if (packageName == null && szApkNameVer != null) {
                JSONObject jsonObject = new JSONObject(szApkNameVer);
                packageName = jsonObject.getString("szPackageName");
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key falls back to deriving the name from the download
            // URL.
            packageName = StringUtil.getPackageNameFromUrl(szDownloadUrl);
            e.printStackTrace();
        }
        // Also covers a null szApkNameVer or an empty name in the JSON, so the download URL is the
        // last source either way.
        if (TextUtils.isEmpty(packageName)) {
            packageName = StringUtil.getPackageNameFromUrl(szDownloadUrl);
        }
        return packageName;
    }

    /*
     * 获取对应的云配置
     */
    public ZennoRioConfigBean getCorrespondingZennoRioConfig(int cloudType) {
        // 3: 租赁（放置）类型
        if (cloudType != 3) {
            // Each branch prefers the config matching the type and falls back to the other one;
            // the result is null only when both are null.
            return zennoRioInfo == null ? leaseZennoRioInfo : zennoRioInfo;
        } else {
            return leaseZennoRioInfo == null ? zennoRioInfo : leaseZennoRioInfo;
        }
    }

    public List<String> getZennoRioPlayTypeArray(int cloudType) {
        List<String> data = new ArrayList<>();
        // Reads this entry's own flag, not the one inside either config; e.g. iEnableAutoLogin 0
        // with cloudType 3 gives ["免号玩", "支持放置"].
        boolean support_free = iEnableAutoLogin == 0;//是否支持免号
        if (support_free) {
            data.add("免号玩");
        }
        if (cloudType == 3) {
            data.add("支持放置");
        }
        return data;
    }

    public ZennoRioConfigBean getZennoRioInfo() {
        // The lease config wins when both flags are 1; any flag value other than 1 counts as off,
        // and null comes back when neither matches.
        if (iEnableLease == 1) {
            return leaseZennoRioInfo;
        }
        if (iEnableZennoRio == 1) {
            return zennoRioInfo;
        }
        return null;
    }

    public boolean isGiveTime() {
        ZennoRioConfigBean zennoRioInfo = getZennoRioInfo();
        // With no active config the answer is false.
        return zennoRioInfo != null && zennoRioInfo.isGiveTime();
    }

    /*
     * 是否未成年保护
     */
    public boolean isNonageProtect() {
        return iChildGuard == 1;
    }

    /*
     * 是否支持60帧
     */
    public boolean isSupport60Fps() {
        return iHighFrame == 1;
    }

    /**
     * 热度文案
     */
    public SpannableStringBuilder getHot() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Counts below 1000 show the welcome text instead of a number. From 1000 to 9999 the raw
        // digits are shown, and above that StringUtil.formatNumber shortens them.
        if (iLiveGameHotCnt >= 1000) {
            spannableStringBuilder.append(iLiveGameHotCnt > 9999 ? StringUtil.formatNumber(iLiveGameHotCnt) : "" + iLiveGameHotCnt);
            // The color span is set before the suffix is appended, and EXCLUSIVE_EXCLUSIVE keeps
            // it from spreading to text added at its end, so only the number is colored.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("热度");
        } else {
            spannableStringBuilder.append("初来乍到～欢迎试玩");
        }
        return spannableStringBuilder;
    }

    /**
     * 预约人数文案
     */
    public SpannableStringBuilder getAppointmentCnt() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The display threshold comes from the global app config rather than a constant.
        if (iLiveGameSubscribeCnt >= UfoAppConfig.getGlobalConstantValue().iGameOrderedShowCountThreshold) {
            spannableStringBuilder.append(iLiveGameSubscribeCnt > 9999 ? formatNumber(iLiveGameSubscribeCnt) : String.valueOf(iLiveGameSubscribeCnt));
            // Above 9999 the formatted text ends in a one-character unit, so the span stops one
            // short of it; e.g. 15000 gives "1.5万", colored over "1.5" only.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#8066E3")), 0, iLiveGameSubscribeCnt > 9999 ? spannableStringBuilder.length() - 1 : spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("人已预约");
        } else {
            spannableStringBuilder.append("等待更多玩家预约");
        }
        return spannableStringBuilder;
    }

    /**
     * 预约是否有效
     */
    public boolean isAppointmentValid() {
        return iAllowDownload == 2;
    }

    private String formatNumber(long number) {
        // Only the last branch is reached from getAppointmentCnt, which calls this only above
        // 9999. "#.#" keeps at most one decimal, e.g. 2500 gives "2.5千" and 30000 gives "3万".
        if (number < 1000) {
            return String.valueOf(number);
        } else if (number < 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(number / 1000.0) + "千";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(number / 10000.0) + "万";
        }
    }
}
