package com.tencent.gamematrix.gmcg.api.model;

/**
 * The service's settings for a game, given with GmCgPlayStatus.StatusGameConfigGot and by
 * GmCgApiService.getGameConfigInfo.
 */
public class GmCgGameConfigInfo {
    public int pFps;
    /** android.content.res.Configuration orientation */
    public int pScreenOrientation;
    /** Seconds a lost connection keeps the device. */
    public int pLostReleaseTime;
    /** Seconds a device waits for a first connection. */
    public int pNoConnectReleaseTime;
    /** Round trip (ms) above which the network counts as poor. */
    public int pRttThreshold;
    /** Packet loss (percent) above which the network counts as poor. */
    public float pLostRate;
    /** Whether the game takes the cloud actions (camera, pose) of the TV. */
    public boolean pSupportUseCloudAction;
    public GmCgGameCodecConfig pGameCodecConfig = new GmCgGameCodecConfig();
    public GmCgGameLoadingViewCfg pLoadingViewCfg;
    /** Whether the game signs in with the second web sign-in page. */
    public boolean pUseV2ZennoRioLogin;
    public GmCgGameSensorCfg pSensorCfg = new GmCgGameSensorCfg();
    /** How the game signs in (QQ, WeChat); null when it takes no sign-in. */
    public GmCgGameLoginConfigInfo pGameLoginConfigInfo;
    /** The game's Android package. */
    public String pPackageName;
    /** How the game pays in play (3: Midas pay through the session). */
    public int pMidasPayType;
    /** Midas pay environment of the game (0: test, otherwise release). */
    public int pMidasEnv;
    /** This device's codec ability for 1080P at 60 Hz (GmCgCodecAbility). */
    public int pCodecs1080P60Hz;
    /** Seconds of play time left under which the user is warned. */
    public int pTimeNotEnoughThreshold;
    /** Seconds a sub-account's device is kept when it never connects. */
    public int pSubAccountNoConnectReleaseTime;
    /** Seconds a sub-account's device is kept after its connection is lost. */
    public int pSubAccountLostReleaseTime;

    /** Whether the game streams at 60 frames a second. */
    public boolean support60Hz() {
        return pFps >= 60;
    }
}
