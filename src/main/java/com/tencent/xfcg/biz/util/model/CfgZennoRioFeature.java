/*
 * Feature switches and limits from remote configuration. Defaults enable silent download and SR
 * hardware decoding, set tiny-window bandwidth to 300 to 1000 and the control-center range to 19
 * to 20, and start both fps lists empty. get60FpsCompareImgUrl looks up a per-game comparison
 * image.
 */
package com.tencent.xfcg.biz.util.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CfgZennoRioFeature {
    public boolean bEnableAppSilentDownload = true;
    public boolean bShowUserZennoRioPlayedTime;

    public boolean bShowIPLocation;
    public boolean bEnableGameCode;

    public boolean bDisableSyncAudioVideo;
    public boolean bUseSameOfferIdToInitMidas;

    public int iTinyWindowBandWidthMin = 300;
    public int iTinyWindowBandWidthMax = 1000;
    /**
     * Despite the b prefix these are ints, 19 and 20 by default.
     */
    public int bCtrlCenterRemoteStart = 19;
    public int bCtrlCenterRemoteEnd = 20;

    public boolean bSrOnlyHwDecode = true;
    public String szWxMiniProgramIdRegex = "";

    /**
     * Both lists share the Fps60Config shape, but get60FpsCompareImgUrl reads only fps1080Configs.
     */
    public List<Fps60Config> fps60Configs = new ArrayList<>();
    public List<Fps60Config> fps1080Configs = new ArrayList<>();
    /**
     * Separate from bDisableSyncAudioVideo; nothing here links the two.
     */
    public boolean mDisableSyncAudioVideo;
    public boolean bEnableEntryOfPersonProtectCreditScore;
    public boolean bEnableEntryOfPersonProtectUserAuthorityInfo;
    public boolean bEnableEntryOfPersonProtectGameRoleBindInfo;
    public boolean bEnableEntryOfPersonProtectThirdPartyList;
    public boolean bEnableQuickResume;
    /**
     * Starts null, unlike the config lists above.
     */
    public Set<Long> notchSupportGames;
    public boolean bCloseEntryOfModifyUserHead;
    public boolean bCloseEntryOfModifyUserNickname;
    public boolean bCloseEntryOfPublishGameScore;
    /**
     * 是否开启webrtc保活
     */
    public boolean bEnableWebRTCKeepSession;
    public boolean bEnablePip;

    public boolean bEnableMeasureSpeed;

    /**
     * 是否开启flutter直播页面
     */
    public boolean bEnableFlutterLivePlayPage;
    public boolean bEnableBotDevice;

    /**
     * Scans fps1080Configs for the first entry whose iGameID equals gameId and returns its
     * szCompareUrl. A null list or no match gives null, and so does a matching entry with no URL.
     */
    public String get60FpsCompareImgUrl(long gameId) {
        if (fps1080Configs == null) {
            return null;
        }

        for (Fps60Config config : fps1080Configs) {
            if (config.iGameID == gameId) {
                return config.szCompareUrl;
            }
        }

        return null;
    }

    public static class Fps60Config {
        public long iGameID;
        public String szCompareUrl;
    }
}
