/*
 * Reads feature switches and a few settings from key/value storage. Most switches are ints, where
 * only 1 means enabled; the rest are booleans with per-key defaults. UfoHelper.getAppConfig writes
 * the int switches from server config, using the constants declared here as keys. The same
 * constants name the change events posted there. The Flutter, game-code and WebRTC keep-session
 * switches are read under the logged-in account id when there is one, and under the null scope
 * otherwise.
 */
package com.tencent.gamereva;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tencent.gamermm.comm.network.server.CfgGlobalConstantValue;
import com.tencent.gamermm.interfaze.GamerProvider;

public class UfoAppConfig {
    /**
     * These ids serve both as storage keys and as server config ids, which UfoHelper.getAppConfig
     * matches ignoring case.
     */
    public static final String DAOJU         = "daoju";
    public static final String VIP           = "vip";
    public static final String CDK           = "cdkExchange";
    public static final String HOME_POSITION = "homeFixPosition";
    public static final String REAL_NAME_AUTH = "realNameAuth";
    public static final String NONAGE        = "nonage";
    public static final String PIP           = "ZennoRioPicture";
    public static final String IS_VIP_LIVE   = "isVipLive";
    public static final String START_WECHAT_LIVE   = "startWeChatLive";
    public static final String INVITE       = "invitationReward";
    /**
     * Unlike the others, this key holds a string. It is written next to INVITE whenever the
     * invitation switch changes.
     */
    public static final String INVITE_LINK  = "szInvitationLink";
    public static final String FLUTTER_ENABLE  = "flutter_enable";
    public static final String ENABLE_GAME_CODE = "enable_game_code";
    public static final String ENABLE_WEBRTC_KEEP_SESSION = "enable_webrtc_keep_session";
    public static final String ENABLE_WIFI_UPDATE = "enable_wifi_update";
    public static final String ENABLE_APP_SILENT_UPDATE = "enable_app_silent_update";
    public static final String SHOW_USER_ZENNORIO_PLAYED_TIME ="show_user_zennorio_played_time";
    public static final String USE_SAME_OFFERID_INIT_MIDAS ="use_same_offer_id_init_midas";
    /**
     * The server value is stored only when getAppConfig runs with forceReload true.
     */
    public static final String GRAY_MASK="grayMask";
    /**
     * Holds a JSON string that getGlobalConstantValue parses.
     */
    public static final String GLOBAL_CONSTANT_VALUE = "global_constant_value";

    public static boolean enableDaoJuCheng() {
        // A missing key reads as 0, so the feature stays off until a 1 is stored. Any other value,
        // such as 2, also counts as off.
        return GamerProvider.provideStorage().getIntStorage(null, DAOJU, 0) == 1;
    }

    public static boolean enableVip() {
        return GamerProvider.provideStorage().getIntStorage(null, VIP, 0) == 1;
    }

    public static boolean enableCDK() {
        return GamerProvider.provideStorage().getIntStorage(null, CDK, 0) == 1;
    }

    public static boolean enableInvitationReward() {
        return GamerProvider.provideStorage().getIntStorage(null, INVITE, 0) == 1;
    }

    public static boolean enableRealNameAuth() {
        // Defaults to 1, unlike most switches, so real-name auth is on until the server stores a
        // different status.
        return GamerProvider.provideStorage().getIntStorage(null, REAL_NAME_AUTH, 1) == 1;
    }

    /**
     * 发现tab首页竖屏,坐标位置是否是固定的
     */
    public static boolean enableHomeFixPosition() {
        return GamerProvider.provideStorage().getIntStorage(null, HOME_POSITION, 0) == 1;
    }

    public static boolean enableNonage() {
        // Also defaults to 1, so this switch is on when nothing is stored.
        return GamerProvider.provideStorage().getIntStorage(null, NONAGE, 1) == 1;
    }

    public static boolean passPlatformPolicy() {
        // A plain boolean flag that stays false until true is stored under this key.
        return GamerProvider.provideStorage().getBooleanStorage(null, "PlatformPolicyKey", false);
    }

    //默认都是自动播放
    public static boolean enableAutoPlayTvkVideo() {
        // Defaults to true, so playback is automatic unless false has been stored.
        return GamerProvider.provideStorage().getBooleanStorage(null, "auto_play", true);
    }

    /**
     * @return 配置项对应的事件名: "app_config_" + id
     */
    public static String getAppConfigEvent(String id) {
        // For example, id "vip" gives "app_config_vip", which is the event name getAppConfig posts
        // when that switch changes.
        return "app_config_" + id;
    }

    public static String getInvitationLink() {
        // Returns an empty string when no link has been stored.
        return GamerProvider.provideStorage().getStringStorage(null, INVITE_LINK, "");
    }

    public static boolean firstDialogShow() {
        return GamerProvider.provideStorage().getBooleanStorage(null, "fistDialogShow", false);
    }

    public static boolean firstDetailShow() {
        return GamerProvider.provideStorage().getBooleanStorage(null, "fistShowDetail", false);
    }

    public static boolean enablePip() {
        // Int switch: only a stored 1 enables it, and a missing key reads as 0.
        return GamerProvider.provideStorage().getIntStorage(null, PIP, 0) == 1;
    }

    public static boolean enableGrayMask() {
        return GamerProvider.provideStorage().getIntStorage(null, GRAY_MASK, 0) == 1;
    }

    public static boolean isVipLive() {
        return GamerProvider.provideStorage().getIntStorage(null, IS_VIP_LIVE, 0) == 1;
    }

    public static boolean startWeChatLive() {
        return GamerProvider.provideStorage().getIntStorage(null, START_WECHAT_LIVE, 0) == 1;
    }
    public static boolean enableFlutter() {
        final String accountId = GamerProvider.provideAuth().getAccountId();
        // An empty account id maps to the null scope, so a logged-out user reads the shared value.
        // The default of true keeps Flutter on unless false is stored.
        final String key = TextUtils.isEmpty(accountId) ? null : accountId;
        return GamerProvider.provideStorage().getBooleanStorage(key, FLUTTER_ENABLE, true);
    }

    public static boolean enableGameCode() {
        final String accountId = GamerProvider.provideAuth().getAccountId();
        final String key = TextUtils.isEmpty(accountId) ? null : accountId;
        // Same account scoping as enableFlutter, but with a default of false.
        return GamerProvider.provideStorage().getBooleanStorage(key, ENABLE_GAME_CODE, false);
    }

    public static boolean enableCgWebRTCKeepSession() {
        final String accountId = GamerProvider.provideAuth().getAccountId();
        final String key = TextUtils.isEmpty(accountId) ? null : accountId;
        return GamerProvider.provideStorage().getBooleanStorage(key, ENABLE_WEBRTC_KEEP_SESSION,
                false);
    }

    public static boolean enableWifiUpdate() {
        // Both update switches default to true and use the null scope.
        return GamerProvider.provideStorage().getBooleanStorage(null, ENABLE_WIFI_UPDATE, true);
    }

    public static boolean enableAppSilentUpdate() {
        return GamerProvider.provideStorage().getBooleanStorage(null, ENABLE_APP_SILENT_UPDATE,
                true);
    }

    public static boolean showUserZennoRioPlayedTime() {
        return GamerProvider.provideStorage().getBooleanStorage(null,
                SHOW_USER_ZENNORIO_PLAYED_TIME, false);
    }

    public static boolean useSameOfferIdInitMidas() {
        return GamerProvider.provideStorage().getBooleanStorage(null,
                USE_SAME_OFFERID_INIT_MIDAS, false);
    }

    public static boolean enablePersonThirdPartyEntry() {
        // Each of these entry switches defaults to false, so the entry stays hidden until true is
        // stored.
        return GamerProvider.provideStorage().getBooleanStorage(null,
                "enable.entry.person.protect.third.party", false);
    }

    public static boolean enablePersonInfoQueryEntry() {
        return GamerProvider.provideStorage().getBooleanStorage(null,
                "enable.entry.person.protect.user.authority.info", false);
    }

    public static boolean enablePersonBindRoleEntry() {
        return GamerProvider.provideStorage().getBooleanStorage(null,
                "enable.entry.person.protect.game.role.bind.info", false);
    }

    public static boolean enableCreditScoreEntry() {
        return GamerProvider.provideStorage().getBooleanStorage(null,
                "enable.entry.person.protect.credit.score", false);
    }

    public static boolean enableFlutterLivePlayPage() {
        return GamerProvider.provideStorage().getBooleanStorage(null,
                "enable.flutter.live.play.page", false);
    }

    /**
     * 关闭 个人信息页修改头像入口
     */
    public static boolean closeEntryOfModifyUserHead() {
        // Each close switch defaults to false, so the entry stays available unless true is stored.
        return GamerProvider.provideStorage().getBooleanStorage(null,
                "close.entry.modify.user.head", false);
    }

    /**
     * 关闭 个人信息页修改昵称入口
     */
    public static boolean closeEntryOfModifyUserNickname() {
        return GamerProvider.provideStorage().getBooleanStorage(null,
                "close.entry.modify.user.nickname", false);
    }

    /**
     * 关闭 个人信息页 发表游戏评分入口
     */
    public static boolean closeEntryOfPublishGameScore() {
        return GamerProvider.provideStorage().getBooleanStorage(null,
                "close.entry.publish.game.score", false);
    }

    @NonNull
    public static CfgGlobalConstantValue getGlobalConstantValue() {
        // A missing key yields "", which Gson parses to null, so the method falls through to a
        // default-constructed object and never returns null. Malformed JSON is not caught here and
        // propagates to the caller.
        String json = GamerProvider.provideStorage().getStringStorage(null, GLOBAL_CONSTANT_VALUE, "");
        Gson gson = new Gson();
        CfgGlobalConstantValue constantValue = gson.fromJson(json, CfgGlobalConstantValue.class);
        if (constantValue != null) {
            return constantValue;
        }

        return new CfgGlobalConstantValue();
    }
}
