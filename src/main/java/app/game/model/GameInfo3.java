/*
 * Holds one game record read from JSON, with its counts, flags and play methods, and turns them
 * into display text and tag views. Integer flags such as iSubscribed and iHighFrame count as true
 * only when they equal 1. The playMethods list drives getPlayStatus, getTagList, buildTagViews and
 * the cloud-play filters. Extra info arrives as a JSON string and is parsed into extInfo when
 * first asked for. Score and reservation text share one display threshold taken from the app's
 * global constants.
 */
package app.game.model;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig;
import app.ui.label.IconViewFactory;
import app.ui.system.ThemeUtils;
import app.ui.tag.TagTextViewFactory;

public class GameInfo3 {

    public long iCommonFrameGameID;

    public int order;
    public int iSubscribeCnt;

    /**
     * 1 means subscribed, as read by isSubscribed; any other value means not subscribed.
     */
    public int iSubscribed;

    //是否支持60帧
    public int iHighFrame;

    /**
     * Filled on demand by getExtInfo; a value already set here is returned without parsing
     * szExtInfo.
     */
    public GameExtInfo extInfo;

    public String szExtInfo;
    private int iCanPushTimeTip;
    private int iKeepLiveTimeTip;
    public int iChildGuard;
    private int iGameRecommend;
    private int iRecommendQQ;
    private String szRecommendPic;
    private String szGameCover;
    private String szGameSrcUrl;

    // 标签名称，用|分隔
    private String szGameTags;
    private String szGameTagBrief;

    private String szTestProductID;
    private String szGameDesc;
    private String szGameFrom;
    private String szGameLang;
    private int iTotalPeople;
    private String szDownloadPkgName;
    private String szLeaseDownloadPkgName;

    private String szGameName;

    private int iTotalValue;
    private int iDownloadCnt;
    /**
     * Transient, so Gson neither reads nor writes it, and it never comes from the JSON.
     */
    private transient float score;

    /**
     * Transient like score, so it stays at its default unless set in code.
     */
    private transient int scoreCount;

    private String szGameBrief;

    private int iVideoCnt;
    private int iBitRateHigh;
    private int iGameSize;

    private String szGameVer;

    private String szGameIcon;

    private String szDeveloper;

    private String szIosDownloadUrl;

    private int iAllowDownload;

    private int iViewCnt;
    private int iCanSpeedUp;

    public long iLiveGameHotCnt;
    public long iLiveGameSubscribeCnt;
    private int iClassID;

    private String dtGameVisibleTime;

    private String szPackageName;

    private int iNeedGoogle;

    private int iGameStatus;

    private int iUserSideDisplay;

    //星级评分
    private int i1StarCnt;
    private int i2StarCnt;
    private int i3StarCnt;
    private int i4StarCnt;
    private int i5StarCnt;

    private String dtCreateTime;
    private String dtGameUpdateTime;
    private String szGamePics;
    private String dtRecommendTime;
    private String dtSpiderTime;
    private String dtEditSubWeightTime;

    private int iUpdateFlag;

    private int iEnableLease;

    private int iEnableTest;

    private int iEnableAutoLogin;

    private int iEnableScore;
    private int iPubMsgSend;

    private int iLeaseEnableAutoLogin;
    private int iAllowReserve;

    private int iLaterCnt;
    private int iWeight;

    private int iFocusCntiOS;
    private int iReserveCntiOS;
    private int iSubscribeCntiOS;
    private int iSubscribeWeight;

    private int iAnchorCnt;

    private int iFocusCnt;

    private int iSupportCnt;

    private int iReserveCnt;

    private int iLeaseCnt;

    private int iLeaseCntiOS;

    private int iSubscribedIOS;

    private int iWalkthroughCnt;

    private int iGuildCnt;

    private int iPlayedCnt;

    private int iPlayedCntTV;

    private int iPlayedCntiOS;

    private int iLaterCntiOS;

    private String szDownloadUrl;

    private int iBitRateSuper;

    private int iBitRateNormal;

    private int iGameID;

    private int iTotalSubscribeCnt;

    private int iNetGame;

    private String szMoreTimeUrl;

    private int iGameType;

    private int iChannel;
    private int iEnableZennoRio;
    private String szApkNameVer;
    private String szGameVideo;

    public String getGameBrief() {
        return szGameBrief;
    }

    public String getGameIcon() {
        return szGameIcon;
    }

    public int getGameId() {
        return iGameID;
    }

    public int getGameType() {
        return iGameType;
    }

    public boolean isSubscribed() {
        return iSubscribed == 1;
    }

    public boolean isHighFrame() {
        return iHighFrame == 1;
    }

    /**
     * Looks only at a list of one or two entries; an empty list or one with three or more yields
     * 0. With two entries of different cloud types, the entry of type 3 wins: if the first is not
     * type 3, the second's status is returned. For example, types [2, 3] with statuses [1, 5] give
     * 5.
     */
    public int getPlayStatus() {
        if (playMethods.size() == 1) {
            TelsaLiaInfo telsaLiaInfo = playMethods.get(0);
            return telsaLiaInfo == null ? 0 : telsaLiaInfo.iEnableStatus;
        } else if (playMethods.size() == 2) {
            TelsaLiaInfo telsaLiaInfo0 = playMethods.get(0);
            TelsaLiaInfo telsaLiaInfo1 = playMethods.get(1);
            if (telsaLiaInfo0.iCloudType == telsaLiaInfo1.iCloudType) {
                return telsaLiaInfo0.iEnableStatus;
            } else {
                return telsaLiaInfo0.iCloudType == 3 ? telsaLiaInfo0.iEnableStatus : telsaLiaInfo1.iEnableStatus;
            }
        } else {
            return 0;
        }
    }

    public GameExtInfo getExtInfo() {
        // Parses szExtInfo only while no value is held, so a successful parse is reused on later
        // calls.
        if (extInfo == null) {
            try {
                extInfo = JsonUtil.fromJson(szExtInfo, GameExtInfo.class);
            } catch (JsonSyntaxException e) {
                // Malformed JSON falls back to an empty GameExtInfo, so the caller gets an object
                // instead of an exception.
                extInfo = new GameExtInfo();
            }
        }
        return extInfo;
    }

    /**
     * Divides the total rating value by the number of raters and formats the result to one decimal
     * place. For example, 45 over 10 raters gives "4.5". With zero raters it returns "0.0" and
     * does not divide.
     */
    public String getAverageScore() {
        DecimalFormat df = new DecimalFormat("0.0");
        if (iTotalPeople != 0) {
            float averageGrade = (float) iTotalValue / (float) iTotalPeople;
            return df.format(averageGrade);
        } else {
            return "0.0";
        }
    }

    /**
     * Below 1000 the number is shown as is. Up to 9999 it is shown in thousands, with the 千 suffix
     * and at most one decimal. From 10000 on it is shown in ten-thousands, with 万. For example,
     * 1500 gives "1.5千" and 25000 gives "2.5万".
     */
    public final String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 10000) {
            return new DecimalFormat("#.#").format(count / 1000.0) + "千";
        } else {
            return new DecimalFormat("#.#").format(count / 10000.0) + "万";
        }
    }

    public String getGameName() {
        return szGameName;
    }

    /**
     * Below the shared threshold it shows a waiting message with no count. Otherwise the count is
     * shown, using formatCount only above 9999, so counts up to 9999 appear in full digits.
     */
    public SpannableStringBuilder buildReserveText(Context context) {
        SpannableStringBuilder reserveText = new SpannableStringBuilder();
        if (iLiveGameSubscribeCnt < AppConfig.getGlobalConstantValue().iGameScoredShowCountThreshold) {
            reserveText.append("等待更多玩家预约");
            return reserveText;
        }
        String reserveCount = iLiveGameSubscribeCnt > 9999 ? formatCount(iLiveGameSubscribeCnt) : iLiveGameSubscribeCnt + "";
        reserveText.append(reserveCount);
        // The color span covers only the count, because it is set before the suffix is appended.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended text from taking on the color.
        reserveText.setSpan(new ForegroundColorSpan(ThemeUtils.getColorCompat(
                context, R.color.gu_skin_color_000)),
                0, reserveText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reserveText.append("人预约");
        return reserveText;
    }

    /**
     * With fewer raters than the shared threshold, it shows a short notice in 11dp text. Otherwise
     * it shows the average from getAverageScore in 21dp bold text with the theme color. The true
     * flag makes each AbsoluteSizeSpan size count in dip, not pixels.
     */
    public SpannableStringBuilder buildScoreText(Context context) {
        SpannableStringBuilder scoreText = new SpannableStringBuilder();
        if (iTotalPeople < AppConfig.getGlobalConstantValue().iGameScoredShowCountThreshold) {
            scoreText.append("评价过少");
            scoreText.setSpan(new AbsoluteSizeSpan(11, true),
                    0, scoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return scoreText;
        }
        scoreText.append(getAverageScore());
        scoreText.setSpan(new AbsoluteSizeSpan(21, true),
                0, scoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.setSpan(new ForegroundColorSpan(ThemeUtils.getColorCompat(
                context, R.color.gu_skin_color_000)),
                0, scoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.setSpan(new StyleSpan(Typeface.BOLD),
                0, scoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return scoreText;
    }

    /**
     * Turns the pipe-separated tags into slash-separated text. For example, "a|b" becomes "a/b". A
     * null or empty value gives "".
     */
    public String getTagsText() {
        if (TextUtils.isEmpty(szGameTags)) {
            return "";
        }
        return szGameTags.replaceAll("\\|", "\\/");
    }

    /**
     * Puts the 60 fps icon first when iHighFrame is 1, then one tag view per label from
     * getTagList, in that order. Sizes are converted from dp to pixels before the views are built.
     */
    public List<View> buildTagViews(Context context) {
        List<View> tagViews = new ArrayList<>();
        if (isHighFrame()) {
            int h = DisplayUtil.DP2PX(14);
            int w = DisplayUtil.DP2PX(47);
            View icon = new IconViewFactory(context, R.mipmap.app_tag_icon_60_fps, w, h)
                    .createView();
            tagViews.add(icon);
        }
        for (String tagText : getTagList()) {
            int fontSize = DisplayUtil.DP2PX(10);
            int cornerR = DisplayUtil.DP2PX(3);
            View textView = new TagTextViewFactory(context, tagText)
                    .setTextSize(fontSize)
                    .setTextColorRes(R.color.gu_color_237)
                    .setBackgroundColorRes(R.color.gu_color_237)
                    .setCornerRadius(cornerR)
                    .createView();
            tagViews.add(textView);
        }
        //最多返回4个
        if (tagViews.size() > 4) {
            // subList returns a view of the first four items and is not a copy, so those four
            // views keep their order. For example, the icon plus five labels yields the icon and
            // the first three labels.
            tagViews = tagViews.subList(0, 4);
        }
        return tagViews;
    }

    /**
     * 要求有序的云点游标签
     *
     * @return text
     */
    public List<String> getTagList() {
        // Reads only the first two play methods. The first one's labels come first, unless the
        // second is of cloud type 2, whose labels are then placed in front. For example, first [x]
        // and second of type 2 with [y] gives [y, x].
        TelsaLiaInfo cloudInfo = null;
        TelsaLiaInfo cloudInfoRaw = null;

        if (playMethods != null && playMethods.size() > 0) {
            cloudInfoRaw = playMethods.get(0);
        }

        if (playMethods != null && playMethods.size() > 1) {
            cloudInfo = playMethods.get(1);
        }

        List<String> list = new ArrayList<>();

        if (cloudInfoRaw != null) {
            list.addAll(cloudInfoRaw.getLabels());
        }
        if (cloudInfo != null) {
            if (cloudInfo.iCloudType == 2) {
                // Inserting at index 0 places the type-2 labels ahead of the first method's
                // labels.
                list.addAll(0, cloudInfo.getLabels());
            } else {
                list.addAll(cloudInfo.getLabels());
            }
        }
        return list;
    }

    public List<TelsaLiaInfo> getCloudPlayMethods() {
        // Returns a new list of the entries whose cloud type is 2 or 3, in their original order;
        // it is empty when playMethods is null.
        List<TelsaLiaInfo> telsaLiaInfos = new ArrayList<>();
        if (playMethods == null) {
            return telsaLiaInfos;
        }
        for (TelsaLiaInfo item : playMethods) {
            if (item.iCloudType == 2
                    || item.iCloudType == 3) {
                telsaLiaInfos.add(item);
            }
        }
        return telsaLiaInfos;
    }

    public boolean hasAvailableCloudPlay() {
        // True as soon as one cloud-type entry reports isPayReward; false when there are no cloud
        // entries.
        List<TelsaLiaInfo> playMethods = getCloudPlayMethods();
        for (TelsaLiaInfo item : playMethods) {
            if (item.isPayReward()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set from JSON and may be null. getTagList and getCloudPlayMethods check for null, while
     * getPlayStatus calls size() on it directly.
     */
    public List<TelsaLiaInfo> playMethods;
}
