/*
 * Builds the routes for the live account web pages and the live share page. The account creation
 * H5 URL is filled in from the account manager's current name, identity and mobile number. The
 * page URLs wrap an H5 URL in the native web page route with a fixed title. The share URL takes
 * its host from the comm provider's server type.
 */
package com.tencent.gamereva.zennorio.live;

import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.zennorio.live.account.ZennoRioLiveAccountManager;
import com.tencent.gamermm.interfaze.GamerProvider;

public class ZennoRioLiveConfig {
    public static final ZennoRioLivePlatType sLivePlatType = ZennoRioLivePlatType.DOUYU;
    public static final int sLiveLinkEnv = 1;

    public static String getLiveCreateAccountH5Url() {
        return UfoHelper.route().urlOfH5LiveStreamingAccountCreate(
                ZennoRioLiveAccountManager.get().getUserName(),
                ZennoRioLiveAccountManager.get().getUserIdentity(),
                ZennoRioLiveAccountManager.get().getUserMobileNumber());
    }

    public static String getLiveCreateAccountPageUrl() {
        // The H5 address is rebuilt on every call, so it reflects the manager's user data at that
        // moment.
        return UfoHelper.route().urlOfZennoRioLiveAccountWebPage(getLiveCreateAccountH5Url(), "直播实名认证", false);
    }

    public static String getLiveCreateAccountResultH5Url(String uid, String nickname, String avatar) {
        return UfoHelper.route().urlOfH5LiveStreamingAccountCreateSucceed(nickname);
    }

    public static String getLiveCreateAccountResultPageUrl(String uid, String nickname, String avatar) {
        // Same wrapping as getLiveCreateAccountPageUrl, with the result H5 address in place of the
        // creation one.
        return UfoHelper.route().urlOfZennoRioLiveAccountWebPage(getLiveCreateAccountResultH5Url(uid, nickname, avatar), "直播实名认证", false);
    }

    public static String getLiveShareUrlWebPageUrl(String anchorId) {
        // Only the exact value "inner" selects the test host; any other server type gets the
        // production host.
        if (GamerProvider.provideComm().getServerType().equals("inner")) {
            return "https://test.stream-portal.example/live?game=ext_yyx&anchorid=" + anchorId + "&plat=douyu&channel=gamematrix&_tde_id=1502";
        } else {
            return "https://www.stream-portal.example/live?game=ext_yyx&anchorid=" + anchorId + "&plat=douyu&channel=gamematrix&_tde_id=1502";
        }
    }
}
