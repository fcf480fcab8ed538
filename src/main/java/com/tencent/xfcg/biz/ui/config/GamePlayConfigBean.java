/*
 * Serializable settings object for a play session, filled through chainable setters that each
 * assign one field and return this. It also turns floating-config entries into display beans. Each
 * BannerCommonBean content is a JSON string that Gson parses into GamePlayBannerBaseBean for
 * banners or GameAttentionBannerBaseBean for activities. Banner results are cached in a private
 * list on the first non-empty build, while activity results are rebuilt into the shared
 * activityList on every call. The selected bitrate is matched by id against the list passed in.
 */
package com.tencent.xfcg.biz.ui.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.xfcg.biz.ui.download.DownloadPremissionBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GamePlayConfigBean implements Serializable {

    public int choosePos;
    public long iGameID;
    public String gameMatrixId;
    public String mUid;
    public String szGameName;
    public String szGameIcon;
    public boolean showDownload;
    public boolean mEnableDownload;
    /**
     * RTT info starts shown; the float boat and back-auto-PiP flags start off.
     */
    public boolean mShowRttInfoSwitch = true;
    public boolean mShowFloatBoatSwitch = false;
    public boolean mEnableBackAutoPipSwitch = false;
    public boolean mShowBackAutoPip = false;
    public boolean pEnableShortcut;
    public boolean pEnableRelaunch;
    public boolean pEnableTinyPlayWindow;
    public boolean pEnableShare;
    public String srvType;
    public int iDirection;
    /**
     * Starts empty, but setBitrateList may replace it with any list, including null.
     */
    public List<ZennoRioBitrate> mBitrateList = new ArrayList<>();
    public ZennoRioBitrate mSelectedBitrate;
    public String mUserAvatar;
    public long mLeftTime;
    public int mGravity;
    public boolean checkMiDs;
    public boolean checkPerf;
    public int goodVideoSwitch; //是否显示超级画质切换按钮

    public boolean pSupport60Vip;
    public boolean isStartGame;
    public int gamePlayType;
    public boolean pEnableAssistant;
    public boolean pEnableAssistantDailyNotify;
    public boolean pEnableBotDevice;
    public boolean pIsEnableNotchScreen;
    /**
     * Cache for getBannerBeanList; it is final and is only ever added to, never replaced.
     */
    private final List<DetailBannerBean> bannerBeanList = new ArrayList<>();
    /**
     * Non-null by default, but setUfoFloatConfigBean can store null, and the list getters below
     * check for that.
     */
    public UfoFloatConfigBean mUfoFloatConfigBean = new UfoFloatConfigBean();
    public String bgBanner;
    public boolean mIsVip;
    public boolean checkDownloadSpeed;
    public DownloadPremissionBean downloadPremissionBean;
    /**
     * The same instance that getActivityAndGift returns; it is cleared and refilled on each call.
     */
    public List<GameAttentionBannerBaseBean> activityList = new ArrayList<>();



    /**
     * 切换码率
     */
    public void setBitrateList(List<ZennoRioBitrate> list, Integer bitrateId) {
        // The list is stored by reference even when it is null or no id matches. A non-null id
        // selects the first entry with an equal id: for ids [1, 2, 2] and bitrateId 2, index 1 is
        // picked. A null id or no match leaves mSelectedBitrate unchanged.
        mBitrateList = list;
        if (bitrateId != null && list != null) {
            for (int i = 0; i < mBitrateList.size(); i++) {
                ZennoRioBitrate zennoRioBitrate = mBitrateList.get(i);
                // bitrateId is unboxed for the int comparison, after the null check above.
                if (zennoRioBitrate.getId() == bitrateId) {
                    setSelectedZennoRioBitrate(zennoRioBitrate);
                    return;
                }
            }
        }
    }

    /**
     * Like the other setters below, this returns this so calls can chain on one instance.
     */
    public GamePlayConfigBean setLeftTime(long time) {
        mLeftTime = time;
        return this;
    }

    public GamePlayConfigBean setUserAvatar(String userAvatar) {
        mUserAvatar = userAvatar;
        return this;
    }

    public GamePlayConfigBean setUid(String uId) {
        mUid = uId;
        return this;
    }

    public GamePlayConfigBean setIsVip(boolean isVip) {
        mIsVip = isVip;
        return this;
    }

    public GamePlayConfigBean setBgBanner(String bgBanner) {
        this.bgBanner = bgBanner;
        return this;
    }

    public List<DetailBannerBean> getBannerBeanList() {
        // The list is built only while the cache is empty, so once it is filled, later changes to
        // mUfoFloatConfigBean are not seen. If every entry is skipped the cache stays empty and
        // the next call tries again.
        if (bannerBeanList.size() == 0) {
            if (mUfoFloatConfigBean != null && mUfoFloatConfigBean.cgFloatAdList != null) {

                List<DetailBannerBean> tempList = new ArrayList<>();
                for (BannerCommonBean bean : mUfoFloatConfigBean.cgFloatAdList) {
                    // Null or "{}" content gives null and the entry is skipped. Malformed JSON
                    // makes Gson throw, and nothing here catches it.
                    GamePlayBannerBaseBean bannerBaseBean = getRecommendBannerBean(bean.content);
                    if (bannerBaseBean != null) {
                        // Field mapping: szImgUrl to img, subViewLink to redirect, backImgUrl to
                        // bgImg.
                        DetailBannerBean detailBannerBean =
                                new DetailBannerBean(bannerBaseBean.szImgUrl, bannerBaseBean.subViewLink
                                        , bannerBaseBean.backImgUrl);
                        tempList.add(detailBannerBean);
                    }
                }

                bannerBeanList.addAll(tempList);
            }
        }
        return bannerBeanList;
    }

    /**
     * Returns the config's own list when present, so edits reach it. Otherwise it returns a new
     * empty list that nothing else holds.
     */
    public List<BannerCommonBean> getGiftInfo() {
        if (mUfoFloatConfigBean != null && mUfoFloatConfigBean.giftList != null) {
            return mUfoFloatConfigBean.giftList;
        }

        return new ArrayList<>();
    }

    /**
     * Same rule as getGiftInfo, applied to activityList.
     */
    public List<BannerCommonBean> getActivityInfo() {
        if (mUfoFloatConfigBean != null && mUfoFloatConfigBean.activityList != null) {
            return mUfoFloatConfigBean.activityList;
        }
        return new ArrayList<>();
    }

    public GamePlayConfigBean setIGameID(long iGameID) {
        this.iGameID = iGameID;
        return this;
    }

    public GamePlayConfigBean setGameMatrixId(String gameMatrixId) {
        this.gameMatrixId = gameMatrixId;
        return this;
    }

    public GamePlayConfigBean setSzGameName(String szGameName) {
        this.szGameName = szGameName;
        return this;
    }

    public GamePlayConfigBean setSzGameIcon(String szGameIcon) {
        this.szGameIcon = szGameIcon;
        return this;
    }

    public GamePlayConfigBean setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
        return this;
    }

    public GamePlayConfigBean setGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    public GamePlayConfigBean setCheckMiDs(boolean checkMids) {
        this.checkMiDs = checkMids;
        return this;
    }

    public GamePlayConfigBean setCheckPerf(boolean checkPerf) {
        this.checkPerf = checkPerf;
        return this;
    }

    public GamePlayConfigBean setCheckDownloadSpeed(boolean checkDownloadSpeed) {
        this.checkDownloadSpeed = checkDownloadSpeed;
        return this;
    }

    public GamePlayConfigBean setEnableDownload(boolean enableDownloadBtn) {
        this.mEnableDownload = enableDownloadBtn;
        return this;
    }

    public GamePlayConfigBean setEnableRttInfo(boolean showRttInfoSwitch) {
        this.mShowRttInfoSwitch = showRttInfoSwitch;
        return this;
    }

    public GamePlayConfigBean setEnableFloatBoat(boolean showFloatBoatSwitch) {
        this.mShowFloatBoatSwitch = showFloatBoatSwitch;
        return this;
    }

    public GamePlayConfigBean setEnableBackAutoPipSwitch(boolean backAutoPipSwitch) {
        this.mEnableBackAutoPipSwitch = backAutoPipSwitch;
        return this;
    }

    public GamePlayConfigBean setEnableBackAutoPip(boolean showBackAutoPip) {
        this.mShowBackAutoPip = showBackAutoPip;
        return this;
    }

    public GamePlayConfigBean setEnableAssistant(boolean pEnableAssistant) {
        this.pEnableAssistant = pEnableAssistant;
        return this;
    }

    public GamePlayConfigBean setEnableAssistantDailyNotify(boolean pEnableAssistantDailyNotify) {
        this.pEnableAssistantDailyNotify = pEnableAssistantDailyNotify;
        return this;
    }

    public GamePlayConfigBean setEnableBotDevice(boolean botDevice) {
        this.pEnableBotDevice = botDevice;
        return this;
    }

    public GamePlayConfigBean setEnableRelaunch(boolean relaunch) {
        this.pEnableRelaunch = relaunch;
        return this;
    }

    public GamePlayConfigBean setEnableTinyPlayWindow(boolean tinyPlayWindow) {
        this.pEnableTinyPlayWindow = tinyPlayWindow;
        return this;
    }

    public GamePlayConfigBean setEnableShare(boolean share) {
        this.pEnableShare = share;
        return this;
    }

    public GamePlayConfigBean setEnableShortcut(boolean shortcut) {
        this.pEnableShortcut = shortcut;
        return this;
    }

    public GamePlayConfigBean setSelectedZennoRioBitrate(ZennoRioBitrate selectedZennoRioBitrate) {
        this.mSelectedBitrate = selectedZennoRioBitrate;
        return this;
    }

    public GamePlayConfigBean setDirection(int iDirection) {
        this.iDirection = iDirection;
        return this;
    }

    public GamePlayConfigBean setSrvType(String srvType) {
        this.srvType = srvType;
        return this;
    }


    public GamePlayConfigBean setGoodVideoSwitch(int goodVideoSwitch) {
        this.goodVideoSwitch = goodVideoSwitch;
        return this;
    }

    public GamePlayConfigBean setSuport60Vip(boolean support60Vip) {
        this.pSupport60Vip = support60Vip;
        return this;
    }


    public UfoFloatConfigBean getUfoFloatConfigBean() {
        return mUfoFloatConfigBean;
    }

    /**
     * With null stored, getGiftInfo and getActivityInfo return new empty lists, while
     * getBannerBeanList still returns any banners already cached.
     */
    public void setUfoFloatConfigBean(UfoFloatConfigBean ufoFloatConfigBean) {
        this.mUfoFloatConfigBean = ufoFloatConfigBean;
    }

    public GamePlayBannerBaseBean getRecommendBannerBean(String banner) {
        // Only a null string or the exact text "{}" short-circuits to null. "{ }" still reaches
        // Gson and yields a bean with default fields.
        if (banner == null || banner.equals("{}")) {
            return null;
        }
        Gson gson = GsonUtils.getGson();
        // Gson maps JSON keys to fields of the same name and leaves absent ones at their defaults,
        // such as 0 for iFrameType.
        GamePlayBannerBaseBean baseBean = gson.fromJson(banner, GamePlayBannerBaseBean.class);
        return baseBean;
    }

    public GamePlayConfigBean setIsEnableNotchScreen(boolean pIsEnableNotchScreen) {
        this.pIsEnableNotchScreen = pIsEnableNotchScreen;
        return this;
    }

    // 转化成游戏公告的接口规格
    // 左边活动，右边礼包
    public List<GameAttentionBannerBaseBean> getActivityAndGift() {

        // Only getActivityInfo entries are read here. Items need both a non-empty szImgUrl and a
        // non-empty szUrl, so one with an image but no link is dropped.
        final List<GameAttentionBannerBaseBean> tempList = new ArrayList<>();

        if (getActivityInfo() != null) {
            for (BannerCommonBean bannerCommonBean : getActivityInfo()) {
                if (bannerCommonBean.content != null) {
                    GameAttentionBannerBaseBean bean = getRecommendActivityBannerBean(bannerCommonBean.content);
                    if (bean != null && !TextUtils.isEmpty(bean.szImgUrl) && !TextUtils.isEmpty(bean.szUrl)) {
                        tempList.add(bean);
                    }
                }
            }
        }
        // Clearing and refilling the same list means a caller holding an earlier result sees it
        // change on the next call.
        activityList.clear();

        activityList.addAll(tempList);

        return activityList;
    }

    public GameAttentionBannerBaseBean getRecommendActivityBannerBean(String banner) {
        // Same null and "{}" rule as getRecommendBannerBean.
        if (banner == null || banner.equals("{}")) {
            return null;
        }
        Gson gson = GsonUtils.getGson();
        // Gson fills szImgUrl, szUrl and txt by name without running the three-argument
        // constructor.
        GameAttentionBannerBaseBean baseBean = gson.fromJson(banner, GameAttentionBannerBaseBean.class);
        return baseBean;
    }
}
