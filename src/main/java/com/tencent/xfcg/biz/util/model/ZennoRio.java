/*
 * Game record whose raw szExtInfo JSON is parsed lazily into an ExtInfo on the first getExtInfo
 * call. The result is cached in a transient field, which Gson neither writes nor reads. The other
 * helpers test iEnableStatus against CGGameStatus and build play-type labels.
 */
package com.tencent.xfcg.biz.util.model;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ZennoRio {
    /**
     * Filled once; changing szExtInfo afterwards does not refresh it.
     */
    private transient ExtInfo mExtInfo;
    public int iDirection = 0;
    public int iDisplay;
    public int iEnableAutoLogin;
    // enum { Disabled, Enabled, Updating }
    public int iEnableStatus;
    public int iAllowAnchor; // 0: not allowed, 1: allowed, 2: only for robots
    public int iLoginType;
    public int iAllowUserType; // 0=all users, 1=only VIP
    public int iLoginDetailType;
    public TimeGame time_game;
    public String szDouYuGameCode = "";
    public String szExtInfo = "";
    public String szGameMatrixID = "";
    public String szGameQQAppID = "";
    public String szGameWXAppID = "";
    public String szGameWXCBUrl = "";
    public int iPayReward;
    public int iWaterMark;
    public String szLoadingDesc = "";

    /**
     * Uses the same fallback as ExtInfo.from, producing an all-default object when parsing gives
     * null, so later calls reuse that default too.
     */
    public ExtInfo getExtInfo() {
        if (mExtInfo == null) {
            mExtInfo = JsonUtil.fromJson2(szExtInfo, ExtInfo.class);
            if (mExtInfo == null) {
                mExtInfo = new ExtInfo();
            }
        }
        return mExtInfo;
    }

    public boolean isSupportBot() {
        return getExtInfo().isSupportBot();
    }

    /**
     * Only status 1 allows play; Disable 0, Updating 2 and unknown values do not.
     */
    public boolean isAllowPlay() {
        return iEnableStatus == CGGameStatus.Enable;
    }

    public boolean isUpdating() {
        return iEnableStatus == CGGameStatus.Updating;
    }

    /**
     * Returns a new list on each call, holding the "免号玩" label only when iEnableAutoLogin is 0 and
     * otherwise empty.
     */
    public List<String> getZennoRioPlayTypeLabels() {
        List<String> labels = new ArrayList<>();

        if (0 == iEnableAutoLogin) {
            labels.add("免号玩");
        }

        return labels;
    }

    public static class TimeGame {
        /**
         * mode 为0/1/2属于时间不足三档的描述, mode为3/4属于首次开通时间档描述
         */
        public int mode;
        public int mode2;
    }
}
