package app.core;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamermm.comm.network.server.CfgBuyChannelGame;
import com.tencent.gamermm.comm.network.server.CfgGlobalConstantValue;
import com.tencent.gamermm.comm.network.server.CfgZennoRioFeature;
import com.tencent.gamermm.interfaze.GamerProvider;

import android.text.TextUtils;

/**
 * The app's switches: the user's privacy agreement (local storage) and the remote config values
 * (AppConfigReporter.loadAppConfig()).
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * True once the user agreed to the privacy policy (UfoLaunchActivity stores it).
     */
    public static boolean isPlatformPolicyAccepted() {
        return GamerProvider.provideStorage().getBooleanStorage(null, "PlatformPolicyKey", false);
    }

    /**
     * Features behind this switch are on in every build.
     */
    public static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * Videos play on their own even off Wi-Fi.
     */
    public static boolean isEnabledByDefault() {
        return AppConfigReporter.loadAppConfig().getBoolean("bAutoPlayOnMobile", false);
    }

    /**
     * A new user is sent to the login page on the first start.
     */
    public static boolean isNewUserForcedLogin() {
        return AppConfigReporter.loadAppConfig().getBoolean("bNewUserForcedLogin", false);
    }

    public static boolean isNewcomerGuideEnabled() {
        return AppConfigReporter.loadAppConfig().getBoolean("bNewcomerGuide", false);
    }

    /**
     * The novice teaching layer of new users is on.
     */
    public static boolean isNoviceTeachingEnabled() {
        return AppConfigReporter.loadAppConfig().getBoolean("bNoviceTeaching", false);
    }

    /**
     * Cloud games send the real-name (anti-addiction) heartbeat (UfoAppConfig's switch, on by
     * default).
     */
    public static boolean isRealNameAuthEnabled() {
        return UfoAppConfig.enableRealNameAuth();
    }

    /**
     * A heartbeat rule may force the player off the cloud game: the minors-protection switch
     * (UfoAppConfig's nonage switch, on by default).
     */
    public static boolean isForceOfflineEnabled() {
        return UfoAppConfig.enableNonage();
    }

    /**
     * Milliseconds a floating ball of the home page waits before it shows (the debug page sets
     * it; 500 when unset).
     */
    public static long getHomePageAdInterval() {
        return GamerProvider.provideStorage().getLongStorage(null, "home.ad.show.interval", 500L);
    }

    /**
     * App updates may download in the background (UfoAppConfig's switch).
     */
    public static boolean isAppSilentUpdateEnabled() {
        return UfoAppConfig.enableAppSilentUpdate();
    }

    /**
     * On Wi-Fi, updates download without asking (the user's setting, UfoAppConfig's switch).
     */
    public static boolean isWifiUpdateEnabled() {
        return UfoAppConfig.enableWifiUpdate();
    }

    /**
     * Flutter routes open as Flutter pages (the server's switch, kept per account; on by default).
     */
    public static boolean isFlutterEnabled() {
        return UfoAppConfig.enableFlutter();
    }

    /**
     * The home page is shown in grey (days of mourning).
     */
    public static boolean isGrayMaskEnabled() {
        return AppConfigReporter.loadAppConfig().getBoolean("bGrayMask", false);
    }

    /**
     * Link of the AI editor page behind the home tip icon; empty when there is none.
     */
    public static String getAiEditorLink() {
        return AppConfigReporter.loadAppConfig().getString("szAiEditorLink", "");
    }

    /**
     * Link of the H5 page behind the home page's last top tab; empty when the tab is off.
     */
    public static String getHomeMoreH5Link() {
        return AppConfigReporter.loadAppConfig().getString("szHomeMoreH5Link", "");
    }

    /**
     * The game config of the channel the app was bought through, cached by UfoLaunchActivity, or
     * null.
     */
    public static CfgBuyChannelGame getBuyChannelGameConfig() {
        String json = GamerProvider.provideStorage().getStringStorage(null, "buy.channel.game.config", "");
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, CfgBuyChannelGame.class);
    }

    /**
     * The server's global constants (thresholds and sizes), as the last server status stored them.
     */
    public static CfgGlobalConstantValue getGlobalConstantValue() {
        return UfoAppConfig.getGlobalConstantValue();
    }

    /**
     * Whether the game may draw into the notch area: every game but those that the cloud-game
     * feature config lists as not supporting it.
     */
    public static boolean isUserAllowed(long gameId) {
        CfgZennoRioFeature feature = AppConfigReporter.loadAppConfig().getObject("zennoRioFeature", CfgZennoRioFeature.class);
        return feature == null || feature.notchNotSupportGames == null || !feature.notchNotSupportGames.contains(gameId);
    }

    /**
     * Comments and profiles show the poster's IP location (the cloud-game feature config's
     * bShowIPLocation; off when the config has none).
     */
    public static boolean isShowIpLocation() {
        CfgZennoRioFeature feature = AppConfigReporter.loadAppConfig().getObject("zennoRioFeature", CfgZennoRioFeature.class);
        return feature != null && feature.bShowIPLocation;
    }

    /**
     * The cloud-game live room (play together) opens as the Flutter live-play page (the
     * cloud-game feature config's bEnableFlutterLivePlayPage; off when the config has none).
     */
    public static boolean isFlutterLivePlayPageEnabled() {
        CfgZennoRioFeature feature = AppConfigReporter.loadAppConfig().getObject("zennoRioFeature", CfgZennoRioFeature.class);
        return feature != null && feature.bEnableFlutterLivePlayPage;
    }

    /** The game detail's comment row shows the user's cloud-play time (bShowUserZennoRioPlayedTime). */
    public static boolean isShowZennoRioPlayedTime() {
        CfgZennoRioFeature feature = AppConfigReporter.loadAppConfig().getObject("zennoRioFeature", CfgZennoRioFeature.class);
        return feature != null && feature.bShowUserZennoRioPlayedTime;
    }

    /** The "publish a game score" entry is closed (bCloseEntryOfPublishGameScore). */
    public static boolean isPublishGameScoreEntryClosed() {
        CfgZennoRioFeature feature = AppConfigReporter.loadAppConfig().getObject("zennoRioFeature", CfgZennoRioFeature.class);
        return feature != null && feature.bCloseEntryOfPublishGameScore;
    }

    /**
     * The key of a game's APK download request: equal for the same game, so a second request
     * finds the first one's controller.
     */
    public static String buildApkDistKey(String gameId) {
        return "GameApkDist@" + gameId;
    }

    /**
     * The id after the '@' of a download request key (buildApkDistKey's "GameApkDist@<id>"), or
     * null when the key has none.
     */
    public static Long parseIdAfterAt(String requestKey) {
        if (requestKey == null) {
            return null;
        }
        int at = requestKey.lastIndexOf('@');
        if (at < 0) {
            return null;
        }
        try {
            return Long.parseLong(requestKey.substring(at + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /* -------- the settings page (PersonalSettingActivity): its rows and their links -------- */

    /** The privacy protection guide (the H5 help page unless the remote config names another). */
    public static String getPrivacyPolicyUrl() {
        return AppConfigReporter.loadAppConfig().getString("szPrivacyPolicyUrl", AppNavigation.getUrlApi().urlOfPlatformPolicy());
    }

    /** The user agreement (the H5 help page unless the remote config names another). */
    public static String getUserProtocolUrl() {
        return AppConfigReporter.loadAppConfig().getString("szUserProtocolUrl", AppNavigation.getUrlApi().urlOfProtocolPage());
    }

    /** The ICP filing record page, behind the filing number at the foot of the settings page. */
    public static String getBeianUrl() {
        return AppConfigReporter.loadAppConfig().getString("szBeianUrl", "https://beian.miit.gov.cn/");
    }

    /** The settings row that checks the account's real-name certification is shown. */
    public static boolean isAccountCertEnabled() {
        return AppConfigReporter.loadAppConfig().getBoolean("bAccountCert", true);
    }

    /** The settings row that opens the privacy settings is shown. */
    public static boolean isPrivacySettingEnabled() {
        return AppConfigReporter.loadAppConfig().getBoolean("bPrivacySetting", true);
    }

    /** The settings row that opens the personal information query page is shown. */
    public static boolean isInfoQueryEnabled() {
        return AppConfigReporter.loadAppConfig().getBoolean("bInfoQuery", true);
    }

    /** The personal information query page (H5). */
    public static String getInfoQueryUrl() {
        return AppConfigReporter.loadAppConfig().getString("szInfoQueryUrl", AppNavigation.getUrlApi().openPersonalInfoH5());
    }

    /** The settings row that opens the list of third-party SDKs is shown. */
    public static boolean isThirdSdkEnabled() {
        return AppConfigReporter.loadAppConfig().getBoolean("bThirdSdk", true);
    }

    /** The list of third-party SDKs and the information shared with them (the H5 help page unless the remote config names another). */
    public static String getThirdSdkUrl() {
        return AppConfigReporter.loadAppConfig().getString("szThirdSdkUrl", AppNavigation.getUrlApi().urlOfThirdPartySdk());
    }

    /* -------- the personal info page (PersonalInfoCenterActivity) -------- */

    /** Changing the avatar is closed for now (the row only says so). */
    public static boolean isModifyUserHeadEntryClosed() {
        return AppConfigReporter.loadAppConfig().getBoolean("bModifyUserHeadClosed", false);
    }

    /** Changing the nickname is closed for now (the row only says so). */
    public static boolean isModifyNicknameEntryClosed() {
        return AppConfigReporter.loadAppConfig().getBoolean("bModifyNicknameClosed", false);
    }

    /** The game credit score row (protection of the person's credit score) is shown. */
    public static boolean isPersonProtectCreditScoreEnabled() {
        return AppConfigReporter.loadAppConfig().getBoolean("bPersonProtectCreditScore", false);
    }
}
