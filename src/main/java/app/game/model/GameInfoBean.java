/*
 * Game record whose public fields carry catalog, counter and scoring data, and whose methods turn
 * them into display text and tag flags. Score text uses the private rating total and rater count,
 * and heat text uses iLiveGameHotCnt. The play-method flags read playMethods, and all of them
 * except isSupportBot judge only its first one or two entries. getExtInfo parses szExtInfo once
 * and caches it in extInfo.
 */
package app.game.model;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.ui.IGameTagIcon;

import java.text.DecimalFormat;
import java.util.List;

import app.core.AppConfig;
import app.tagicon.GameTagIcons;
import app.ui.system.ThemeUtils;

public class GameInfoBean implements IGameTagIcon {

    public int iGameID;
  public int iGameType;
  public String szGameName;
  public String szPackageName;
  public String szGameVer;
  public int iAllowDownload;
  public int iAllowReserve;
  public String szApkNameVer;
  public String szDownloadUrl;
  public String szIosDownloadUrl;
  public String szGameBrief;
  public String szGameDesc;
  public String szGameTags;
  public String szGameTagBrief;
  public String szGameLang;
  public String szGameCover;
  public String szGameIcon;
  public String szGamePics;
  public String szGameVideo;
  public String szGameSrcUrl;
  public String szDeveloper;
  public int iGameSize;
  public int iDownloadCnt;
  public float iGameScore;
  public int iWeight;
  public int iSubscribeWeight;
  public int iRatio;
  public int iHotScore;
  public int iGameRecommend;
  public int iSubscribeCnt;
  public int iFocusCntiOS;
  public int iReserveCntiOS;
  public int iSubscribeCntiOS;
  public int iPlayedCntiOS;
  public int iLeaseCntiOS;
  public int iLaterCntiOS;
  public int iFocusCnt;
  public int iReserveCnt;
  public int iVideoCnt;
  public int iSupportCnt;
  public int iViewCnt;
  public int iPlayedCnt;
  public int iGuildCnt;
  public int iWalkthroughCnt;
  public int iAnchorCnt;
  public int iClassID;
  public int order;
  public String dtCreateTime;
  public int i5StarCnt;
  public int i4StarCnt;
  public int i3StarCnt;
  public int i2StarCnt;
  public int i1StarCnt;
  public int iUpdateFlag;
  public int iLaterCnt;
  public int iLeaseCnt;
  /**
   * Rating sum; formatScore divides it by iTotalPeople.
   */
  private int iTotalValue;

  /**
   * Rater count, compared with the AppConfig threshold in buildScoreText.
   */
  private int iTotalPeople;
  private transient int scoreCount;
  private transient float score;

  public String getGameIcon() {
    return szGameIcon;
  }

  public String getGameName() {
    return szGameName;
  }

  public int getGameId() {
    return iGameID;
  }

  public int getGameType() {
    return iGameType;
  }

  public List<TelsaLiaInfo> getPlayMethods() {
    return playMethods;
  }

  /**
   * Swaps each '|' for '/', so "a|b" becomes "a/b"; the pipe is escaped because replaceAll takes a
   * regex. Null or empty tags give an empty string.
   */
  public String getFormattedGameTags() {
    if (TextUtils.isEmpty(szGameTags)) {
      return "";
    }
    return szGameTags.replaceAll("\\|", "\\/");
  }

  /**
   * Below the global rater threshold it shows a fixed notice at 11dp; otherwise it shows the
   * formatScore value at 21dp, bold, in the skin colour. Spans cover the whole builder, so they
   * are set after the text is appended.
   */
  public SpannableStringBuilder buildScoreText(Context context) {
    SpannableStringBuilder sb = new SpannableStringBuilder();
    if(iTotalPeople < AppConfig.getGlobalConstantValue().iGameScoredShowCountThreshold) {
        sb.append("评价过少");
        sb.setSpan(new AbsoluteSizeSpan(11, true), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
    sb.append(formatScore());
    sb.setSpan(new AbsoluteSizeSpan(21, true), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    sb.setSpan(new ForegroundColorSpan(ThemeUtils.getColorCompat(context, R.color.gu_skin_color_000)), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return sb;
  }

  /**
   * Only the count carries the colour span, because SPAN_EXCLUSIVE_EXCLUSIVE keeps the label
   * appended after it uncoloured. Counts from 1000 to 9999 print raw, e.g. "4321", and larger ones
   * go through formatCount, e.g. 12345 gives "1.2万". Under 1000, a welcome line replaces the
   * count.
   */
  public SpannableStringBuilder buildHotCountText(Context context) {
    SpannableStringBuilder sb = new SpannableStringBuilder();
    if(iLiveGameHotCnt >= 1000L) {
        String countStr = iLiveGameHotCnt > 9999 ? formatCount(iLiveGameHotCnt) : iLiveGameHotCnt + "";
        sb.append(countStr);
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_color_310)), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append("热度");
    }
    else {
        sb.append("初来乍到～欢迎试玩");
    }
    return sb;
  }

  /**
   * Under 1000 it gives the plain number, under 10000 thousands, and otherwise ten-thousands, with
   * at most one decimal because "#.#" drops a trailing zero: 1234 gives 1.234 and "1.2千", and
   * 10000 gives "1万". DecimalFormat rounds half-even by default.
   */
  public final String formatCount(long count) {
    String newStr;
    if(count < 1000L ) {
      newStr = count + "" ;
    } else if (count < 10000L ) {
      DecimalFormat df = new DecimalFormat("#.#");
      String str =  df.format(count / 1000.0);
      newStr = str + "千";
    } else {
      DecimalFormat df = new DecimalFormat("#.#");
      String str =  df.format(count / 10000.0);
      newStr = str + "万";
    }
    return newStr;
  }

  /**
   * Always shows one decimal: a total of 43 over 10 raters gives "4.3". The float cast avoids
   * integer division, and zero raters return "0.0" without dividing.
   */
  public String formatScore() {
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    if (iTotalPeople != 0) {
      return decimalFormat.format(((float) iTotalValue) / iTotalPeople);
    } else {
      return "0.0";
    }
  }

  /**
   * With one method it returns that entry's status, or 0 if the entry is null. With two it returns
   * the first when both share iCloudType, else the first if its type is 3, else the second, so
   * types 1 and 3 pick the second. Null, empty or longer lists give 0.
   */
  public int getPlayEnableStatus() {
    if (playMethods == null) {
      return 0;
    }
    if (playMethods.size() == 1) {
      TelsaLiaInfo telsaLiaInfo = playMethods.get(0);
      return telsaLiaInfo != null ? telsaLiaInfo.iEnableStatus : 0;
    } else if (playMethods.size() == 2) {
      TelsaLiaInfo telsaLiaInfo1 = playMethods.get(0);
      TelsaLiaInfo telsaLiaInfo2 = playMethods.get(1);
      if (telsaLiaInfo1.iCloudType == telsaLiaInfo2.iCloudType) {
        return telsaLiaInfo1.iEnableStatus; // 两个同种类型时以第一个为准
      } else if (telsaLiaInfo1.iCloudType == 3) {
        return telsaLiaInfo1.iEnableStatus;
      } else {
        return telsaLiaInfo2.iEnableStatus;
      }
    }
    return 0;
  }

  @Override
  public boolean isSuppor1080() {
    return false;
  }

  @Override
  public boolean isSupport60Fps() {
    return iHighFrame == 1;
  }

  /**
   * True once any play method reports isExtEnabled; null or empty lists give false.
   */
  @Override
  public boolean isSupportBot() {
      if (playMethods != null && !playMethods.isEmpty()) {
          for (TelsaLiaInfo cloudInfo : playMethods) {
              if (cloudInfo.isExtEnabled()) {
                  return true;
              }
          }
      }
      return false;
  }

  @Override
  public boolean isNonageProtect() {
    return iChildGuard == 1; // 1: 有少年模式
  }

  @Override
  public boolean isEnableNonageProtectShow() {
    return GameTagIcons.isTagHidden(this);
  }

  @Override
  public List getIconViews(Context context) {
    return GameTagIcons.buildTagIcons(this, context);
  }

  /**
   * Only the first play method counts: true when its iAllowUserType is 1.
   */
  @Override
  public boolean isVipGame() {
    return !(playMethods == null || playMethods.isEmpty()) && playMethods.get(0).iAllowUserType == 1; // VIP 专享
  }

  /**
   * Free when either of the first two play methods has iEnableAutoLogin equal to 0; missing
   * entries are skipped and later ones are never read.
   */
  @Override
  public boolean isFreeAccountGame() {
    boolean free = false;
    TelsaLiaInfo game0 = playMethods != null && playMethods.size() > 0 ? playMethods.get(0) : null;
    TelsaLiaInfo game1 = playMethods != null && playMethods.size() > 1 ? playMethods.get(1) : null;
    free = game0 != null && game0.iEnableAutoLogin == 0;
    if (free) { // 已经判为免账号游戏了
        return true;
    }
    if (game1 != null) {
        free = game1.iEnableAutoLogin == 0;
    }
    return free;
  }

  @Override
  public boolean isSvipGame() {
    return false;
  }

  public int iPayReward;
  public int iSubscribed; // 用户是否预约
  public String dtRecommendTime;
  public String dtGameVisibleTime;
  public int iBillbWeekID;
  public String szRecommendPic;
  public String dtSpiderTime;     // 游戏爬虫数据最后更新时间
  public String dtGameUpdateTime; // 游戏库更新时间
  public String dtEditSubWeightTime;  // 权重时间
  public long iLiveGameHotCnt; // 直播热度
  public long iLiveGameSubscribeCnt; // 预约游戏的直播人数
  public String szGameFrom;
  public int iGameStatus;
  public int iNeedGoogle;
  public int iRecommendQQ;
  public int iPubMsgSend;
  public int iEnableScore;
  public String szTestProductID;
  public String szExtInfo;
  public int iHighFrame;
  public int iNetGame; // 网络游戏
  public int iChildGuard; // 少年模式
    public int iPlayedCntTV;
    public int iGravity; // 重力模式
    public int iChannel;
    public long iCommonFrameGameID;  // 对应的通用框架游戏id

    public GameExtInfo extInfo;
    public List<TelsaLiaInfo> playMethods;

  public int iUserSideDisplay;

  /**
   * Parses szExtInfo on the first call and keeps the result, so later edits to szExtInfo are not
   * seen. Malformed JSON yields an empty GameExtInfo rather than an exception.
   */
  public GameExtInfo getExtInfo() {
    if (extInfo == null) {
      try {
        extInfo = JsonUtil.fromJson(szExtInfo, GameExtInfo.class);
      } catch (JsonSyntaxException e) {
        extInfo = new GameExtInfo();
      }
    }
    return extInfo;
  }
}
