/*
 * Cloud gaming configuration for one game: IDs, SDK and login settings, display options, time
 * limits, labels and permissions. szExtInfo holds extra settings as JSON, which getExtInfo parses
 * on first use and caches in mExtInfo. mExtInfo is transient, so serialization skips it, and
 * isExtEnabled reads the hang-up flag from that parsed object. iCloudType drives both the
 * placement label and the support type.
 */
package app.game.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏的云游戏相关配置信息
 */
public class TelsaLiaInfo {

    //----------------------------------------------------------------------------------------------
    // join member
    //----------------------------------------------------------------------------------------------

    private transient GameExtInfo mExtInfo;

    /**
     * 游戏ID
     */
    public int iGameID;

    /**
     * 自增ID
     */
    public int iSelfID;

    /**
     * 游戏云触发类型，3 表示支持放置
     */
    public int iCloudType;

    /**
     * 展示方式
     */
    public int iDisplay;

    /**
     * 游戏云游戏服务内容ID
     */
    public String szGameMatrixID;

    /**
     * 平台sdk里的 gameID
     */
    public String szGameSDKID;
    /**
     * 平台sdk的版本号
     */
    public String szGameSDKVersion;

    /**
     * 游戏类型
     */
    public int iGameSDKType;

    /**
     * 渠道id
     */
    public int iChannel;

    /**
     * 设备类型
     */
    public int iDeviceType;

    /**
     * 窗口方向
     */
    public int iDirection;

    /**
     * 是否开启水印
     */
    public int iWaterMark;

    /**
     * 语音设置
     */
    public int iVoice;

    public int iGravity;

    /**
     * 资源未加载完成提示语
     */
    public String szTVGameLoadUrl;

    /**
     * 适配外设类型
     */
    public String szTVGamePeripheral;

    /**
     * 云游戏登录类型
     */
    public int iLoginType;

    /**
     * 云游戏登录详细类型
     */
    public int iLoginDetailType;

    /**
     * Qq或者微信登陆 对应的appid
     */
    public String szGameQQAppID;
    public String szGameWXAppID;
    public String szGameWXCBUrl;

    /**
     * 是否启用自动登陆
     */
    public int iEnableAutoLogin;

    /**
     * 游戏窗口的分类
     */
    public int iActivityType;

    public String szChannel;

    public String szExtInfo;

    /**
     * 游戏列表的展示权重
     */
    public int iDisplayWeight;

    /**
     * 游戏列表标签描述
     */
    public String szLabelText;

    /**
     * 游戏列表标签图片url
     */
    public List<String> szLabelUrls;

    public String szBannerPic;

    // 游戏下载包名
    public String szDownloadPkgName;
    //游戏云包名
    public String szCloudPkgName;

    public String dtLastUpdate;

    // 上次启动时间
    public String dtLastStartTime;

    // 今日游戏时长限制
    public int iDailyLimitTime;

    // 游戏剩余时长
    public int iLimitTime;

    // 体验限时模式
    public int iLimitType;

    public int iAdvancedAccountLimitTime;

    public int iEnableStatus;
    // 游戏充值下单抵扣
    public int iPayReward;

    /**
     * 允许的用户类型
     */
    public int iAllowUserType;

    /**
     * 是否支持陪玩
     */
    public int iAllowAnchor;

    /**
     * Builds a fresh list on each call, holding the single placement label when iCloudType is 3
     * and empty otherwise.
     */
    public List<String> getLabels() {
        List<String> labels = new ArrayList<>();
        if (iCloudType == 3) {
            labels.add("支持放置");
        }
        return labels;
    }

    public int getCloudSupportType() {
        // Collapses every value to two outcomes: 3 stays 3, and anything else, such as 0 or 1,
        // reports 2.
        return iCloudType == 3 ? 3 : 2;
    }

    //----------------------------------------------------------------------------------------------
    // extended info
    //----------------------------------------------------------------------------------------------

    /**
     * 配置扩展参数，首次访问时从 szExtInfo 解析
     */
    @NonNull
    public GameExtInfo getExtInfo() {
        // Parses only once, so changes to szExtInfo after the first call are not seen.
        if (mExtInfo == null) {
            mExtInfo = GameExtInfo.parseFromJson(szExtInfo);
        }
        return mExtInfo;
    }

    /**
     * 支持充值下单抵扣
     */
    public boolean isPayReward() {
        // Only 1 enables the deduction; 0 or any other code does not.
        return iPayReward == 1;
    }

    /**
     * @return 扩展配置中的挂机支持
     */
    public boolean isExtEnabled() {
        // Calling this triggers the JSON parse if getExtInfo has not run yet.
        return getExtInfo().isCloudHangUpSupported();
    }
}
