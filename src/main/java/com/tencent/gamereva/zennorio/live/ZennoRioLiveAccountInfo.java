/*
 * Holds one streamer's live account state: link ID, phone number, real-name verification data and
 * per-platform bind records keyed by ZennoRioLivePlatType.getValue(). hasPlatBind, getPlatBindInfo
 * and updatePlatBindInfo all pick their map entry by the current pPlatType, so changing pPlatType
 * changes which bind record each of them sees. The update methods overwrite fields without checks,
 * except that updatePlatBindInfo ignores null. With the defaults of empty strings, zero and DOUYU,
 * a fresh instance reports no link ID, no real-name pass and no bind.
 */
package com.tencent.gamereva.zennorio.live;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ZennoRioLiveAccountInfo {
    public long               pLiveLinkId        = 0;    // 第三方直播平台对应用户在LD的唯一ID
    public String             pMobileNumber      = "";   // 手机号码
    public String             pRealName          = "";   // 实名认证姓名
    public int                pCardType;                 // 证件类型
    public String             pCardNumber        = "";   // 证件号
    public boolean            pRealNamePassed;           // 是否已通过实名认证
    public ZennoRioLivePlatType
                              pPlatType          = ZennoRioLivePlatType.DOUYU;     // 主播渠道
    public Map<Integer, ZennoRioLivePlatBindInfo>
                              pPlatBindInfo = new HashMap<>(); // 当前主播下所有渠道的绑定信息

    public ZennoRioLiveAccountInfo() {
        super();
    }

    public ZennoRioLiveAccountInfo(ZennoRioLivePlatType platType) {
        this();
        this.pPlatType = platType;
    }

    public boolean hasLiveLinkId() {
        // Zero, the default, and any negative value both count as having no link ID.
        return this.pLiveLinkId > 0;
    }

    public boolean hasRealNamePassed() {
        // 是否实名认证成功
        return this.pRealNamePassed && StringUtil.notEmpty(this.pRealName) && StringUtil.notEmpty(this.pCardNumber);
    }

    public boolean hasPlatBind() {
        // Only the entry for the current pPlatType is read; a record stored under another
        // platform's value is not considered.
        ZennoRioLivePlatBindInfo bindInfo = this.pPlatBindInfo.get(this.pPlatType.getValue());

        // 是否在当前平台已经绑定
        return bindInfo != null && bindInfo.pLivePlatAlreadyBind && StringUtil.notEmpty(bindInfo.pLivePlatUid);
    }

    public ZennoRioLivePlatBindInfo getPlatBindInfo() {
        // Returns null when nothing has been stored for the current platform.
        return this.pPlatBindInfo.get(this.pPlatType.getValue());
    }

    public void updateLiveLinkId(long liveLinkId) {
        this.pLiveLinkId = liveLinkId;
    }

    public void updateMobileNumber(String mobileNumber) {
        this.pMobileNumber = mobileNumber;
    }

    public void updateRealNameInfo(String realName, int cardType, String cardNumber, boolean realNamePassed) {
        this.pRealName = realName;
        this.pCardType = cardType;
        this.pCardNumber = cardNumber;
        this.pRealNamePassed = realNamePassed;
    }

    public void updatePlatBindInfo(ZennoRioLivePlatBindInfo mPlatBindInfo) {
        if (mPlatBindInfo != null) {
            // Replaces any earlier record stored for the current platform.
            this.pPlatBindInfo.put(this.pPlatType.getValue(), mPlatBindInfo);
        }
    }

    /**
     * Bind record for one platform; hasPlatBind needs both pLivePlatAlreadyBind and a non-empty
     * pLivePlatUid.
     */
    public static class ZennoRioLivePlatBindInfo {
        public boolean  pLivePlatAlreadyBind;    // 该主播是否已在当前渠道绑定
        public String   pLivePlatUid = "";           // 该主播在对应渠道的UID
        public String   pLivePlatNickname = ""; // 该主播在对应渠道的昵称
        public String   pLivePlatHeadUrl = "";       // 该主播在对应渠道的头像
        public boolean  pLivePlatIsBanned;       // 该主播的账号是否被平台封禁
    }
}
