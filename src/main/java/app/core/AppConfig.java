package app.core;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.comm.network.server.CfgBuyChannelGame;
import com.tencent.gamermm.comm.network.server.CfgGlobalConstantValue;
import com.tencent.gamereva.UfoAppConfig;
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
     * The game config of the channel the app was bought through, cached by UfoLaunchActivity, or
     * null.
     */
    public static CfgBuyChannelGame getBuyChannelGameConfig() {
        String json = GamerProvider.provideStorage().getStringStorage(null, "buy.channel.game.config", "");
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, CfgBuyChannelGame.class);
    }

    /**
     * The server's global thresholds; UfoAppConfig keeps them.
     */
    public static CfgGlobalConstantValue getGlobalConstantValue() {
        return UfoAppConfig.getGlobalConstantValue();
    }
}
