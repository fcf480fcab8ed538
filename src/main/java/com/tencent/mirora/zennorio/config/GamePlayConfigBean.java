/*
 * A serializable settings bean for a play session. Public fields hold flags, identifiers, URLs and
 * bitrate choices, and most setters return this so calls can be chained. buildAttentionBanners
 * refills attentionBanners from floatConfig's activity list on every call. getAdBanners fills
 * adBanners from floatConfig's ad list only while adBanners is empty, so changes to floatConfig
 * after the first fill do not reach it. Banner JSON is parsed with Gson, selectBitrate stores a
 * rate list and picks the entry whose id matches, and a group of deprecated setters accept values
 * but store nothing.
 */
package com.tencent.mirora.zennorio.config;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.zennorio.download.DownloadPremissionBean;
import com.tencent.mirora.zennorio.model.ZennoRioBitrate;
import com.tencent.xfcg.biz.ui.config.BannerCommonBean;
import com.tencent.xfcg.biz.ui.config.DetailBannerBean;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.xfcg.biz.ui.config.UfoFloatConfigBean;

import gamer.lib.base.tools.log.impl.Logger;
import com.tencent.xfcg.biz.ui.config.GamePlayBannerBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so each non-null field object, such as
 * floatConfig or bitrate, must itself be serializable, or writing the bean fails.
 */
public class GamePlayConfigBean implements Serializable {
    public int frameRate;
    public int screenOrientation;
    public long roomId;
    public boolean expanded;
    public boolean showFloat;
    public boolean showMenu;
    public long timeoutMillis;
    public String bannerUrl;
    public String token;
    public boolean autoStart;
    public int quality;
    /**
     * showTimer starts as true, while every other boolean here starts as false until it is set.
     */
    public boolean showTimer = true;

    public boolean showTips;

    public DownloadPremissionBean downloadPermission;

    public ZennoRioBitrate bitrate;

    public String gameCode;

    public boolean muted;

    public boolean hideQuality;

    /**
     * 展示水印
     */
    public boolean showWatermark = false;

    public boolean showGiftEntry = false;

    public boolean fullScreen;

    public String backgroundUrl;

    public boolean landscape;

    public boolean showLoading = false;

    public String gameName;

    /**
     * 保活
     */
    public boolean keepAlive;
    public boolean autoRetry;
    public boolean allowRetry;

    /**
     * buildAttentionBanners clears and refills this same list, so a reference returned earlier
     * sees the new contents.
     */
    public List<GameAttentionBannerBaseBean> attentionBanners = new ArrayList<>();
    /**
     * selectBitrate replaces this list outright and can set it to null.
     */
    public List<ZennoRioBitrate> bitrateList = new ArrayList<>();
    /**
     * It starts non-null, but setFloatConfig accepts null, so every banner getter checks it before
     * use.
     */
    public UfoFloatConfigBean floatConfig = new UfoFloatConfigBean();
    /**
     * The list is final and is only filled in place; getAdBanners treats an empty list as not yet
     * filled.
     */
    public final List<DetailBannerBean> adBanners = new ArrayList<>();

    public GamePlayConfigBean setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public GamePlayConfigBean setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public GamePlayConfigBean setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public GamePlayConfigBean setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public GamePlayConfigBean setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public GamePlayConfigBean setTimeoutMillis(long timeout) {
        this.timeoutMillis = timeout;
        return this;
    }

    public GamePlayConfigBean setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
        return this;
    }

    public GamePlayConfigBean setBitrate(ZennoRioBitrate bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public GamePlayConfigBean setGameCode(String gameCode) {
        this.gameCode = gameCode;
        return this;
    }

    public GamePlayConfigBean setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
        return this;
    }

    public GamePlayConfigBean setGameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    /**
     * Unlike the other setters, this one returns void, so it cannot be chained.
     */
    public void setFloatConfig(UfoFloatConfigBean floatConfig) {
        this.floatConfig = floatConfig;
    }

    public GamePlayConfigBean setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Keeps an activity banner only if its content parses to a bean whose szImgUrl and szUrl are
     * both non-empty. Example: for three items whose content is null, "{}", and a full image and
     * link, only the third is added.
     */
    public List<GameAttentionBannerBaseBean> buildAttentionBanners() {
        attentionBanners.clear();
        if (getActivityBanners() != null) {
            for (BannerCommonBean bannerCommonBean : getActivityBanners()) {
                if (bannerCommonBean.content != null) {
                    GameAttentionBannerBaseBean item = parseAttentionBanner(bannerCommonBean.content);
                    if (item != null && !TextUtils.isEmpty(item.szImgUrl) && !TextUtils.isEmpty(item.szUrl)) {
                        attentionBanners.add(item);
                    }
                }
            }
        }
        return attentionBanners;
    }

    /**
     * When floatConfig has an activity list, this returns that same list, so a caller that edits
     * it edits the config. Otherwise it returns a new empty list.
     */
    public List<BannerCommonBean> getActivityBanners() {
        if (floatConfig != null && floatConfig.activityList != null) {
            return floatConfig.activityList;
        }
        return new ArrayList<>();
    }

    public List<DetailBannerBean> getAdBanners() {
        // Once any banner has been added, later calls return the cached list even if floatConfig
        // changes. If every entry fails to parse, the list stays empty and parsing runs again on
        // the next call.
        if (adBanners.size() == 0 && floatConfig != null && floatConfig.cgFloatAdList != null) {
            List<DetailBannerBean> detailBannerBeanList = new ArrayList<>();
            for (BannerCommonBean bannerCommonBean : floatConfig.cgFloatAdList) {
                // Each parsed ad passes its szImgUrl, subViewLink and backImgUrl to a
                // DetailBannerBean in that order. Entries whose content is null or "{}" are
                // dropped.
                GamePlayBannerBaseBean adBannerBean = parseAdBanner(bannerCommonBean.content);
                if (adBannerBean != null) {
                    detailBannerBeanList.add(new DetailBannerBean(adBannerBean.szImgUrl, adBannerBean.subViewLink, adBannerBean.backImgUrl));
                }
            }
            adBanners.addAll(detailBannerBeanList);
        }
        return adBanners;
    }

    /**
     * Follows the same rule as getActivityBanners: it returns floatConfig's own giftList, or a new
     * empty list when there is none.
     */
    public List<BannerCommonBean> getGiftBanners() {
        if (floatConfig != null && floatConfig.giftList != null) {
            return floatConfig.giftList;
        }
        return new ArrayList<>();
    }

    /**
     * Null and the literal "{}" give null without calling Gson. Any other text goes to Gson, which
     * throws if the JSON is malformed.
     */
    public GameAttentionBannerBaseBean parseAttentionBanner(String json) {
        return json == null || json.equals("{}")
                ? null
                : GsonUtils.getGson().fromJson(json, GameAttentionBannerBaseBean.class);
    }

    /**
     * Follows the same rule as parseAttentionBanner, but builds a GamePlayBannerBaseBean.
     */
    public GamePlayBannerBaseBean parseAdBanner(String json) {
        return json == null || json.equals("{}")
                ? null
                : GsonUtils.getGson().fromJson(json, GamePlayBannerBaseBean.class);
    }

    /**
     * Stores rates as bitrateList even when rates is null. Then, if both arguments are non-null,
     * it sets bitrate to the first entry whose id equals bitrateId; with no match, bitrate keeps
     * its earlier value. Example: for ids 1, 2 and 3 with bitrateId 2, the second entry is
     * selected and the loop stops.
     */
    public void selectBitrate(List<ZennoRioBitrate> rates, Integer bitrateId) {
        this.bitrateList = rates;
        if (bitrateId != null && rates != null) {
            for (int i = 0; i < bitrateList.size(); i++) {
                ZennoRioBitrate bitrate = bitrateList.get(i);
                // Logs each id that is checked, up to and including the match.
                Logger.debug("ufo", bitrateList.get(i).getId() + "");
                if (bitrate.getId() == bitrateId) {
                    setBitrate(bitrate);
                    break;
                }
            }
        }
    }


    public GamePlayConfigBean setHideQuality(boolean hideQuality) {
        this.hideQuality = hideQuality;
        return this;
    }

    public GamePlayConfigBean setShowFloat(boolean showFloat) {
        this.showFloat = showFloat;
        return this;
    }


    public GamePlayConfigBean setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
        return this;
    }

    /**
     * 设置画质
     *
     * @param quality 画质
     * @return this
     */
    public GamePlayConfigBean setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public GamePlayConfigBean setDownloadPermission(DownloadPremissionBean downloadPermission) {
        this.downloadPermission = downloadPermission;
        return this;
    }

    public GamePlayConfigBean setShowTips(boolean show) {
        this.showTips = show;
        return this;
    }

    public GamePlayConfigBean setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public GamePlayConfigBean setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
        return this;
    }

    public GamePlayConfigBean setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public GamePlayConfigBean setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public GamePlayConfigBean setShowGiftEntry(boolean showGiftEntry) {
        this.showGiftEntry = showGiftEntry;
        return this;
    }

    /**
     * 是否横屏
     *
     * @param landscape 横屏
     * @return this
     */
    public GamePlayConfigBean setLandscape(boolean landscape) {
        this.landscape = landscape;
        return this;
    }

    public GamePlayConfigBean setShowTimer(boolean showTimer) {
        this.showTimer = showTimer;
        return this;
    }

    public GamePlayConfigBean setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    public GamePlayConfigBean setAutoRetry(boolean retry) {
        this.autoRetry = retry;
        return this;
    }

    public GamePlayConfigBean setAllowRetry(boolean retry) {
        this.allowRetry = retry;
        return this;
    }

    // The setters below have no effect.

    public GamePlayConfigBean setDeprecatedLevel(int level) {
        return this;
    }

    public GamePlayConfigBean setDeprecatedFlagK(boolean flagK) {
        return this;
    }

    public GamePlayConfigBean setDeprecatedFlagL(boolean flagL) {
        return this;
    }

    public GamePlayConfigBean setDeprecatedMode(int mode) {
        return this;
    }

    public GamePlayConfigBean setDeprecatedFlagM(boolean flagM) {
        return this;
    }

    public GamePlayConfigBean setDeprecatedFlagN(boolean flagN) {
        return this;
    }

    public GamePlayConfigBean setDeprecatedFlagP(boolean flagP) {
        return this;
    }

    public GamePlayConfigBean setDeprecatedIndex(int index) {
        return this;
    }

    public GamePlayConfigBean setDeprecatedText(String text) {
        return this;
    }

    public GamePlayConfigBean setDeprecatedToggle(boolean toggle) {
        return this;
    }
}
