/*
 * Bundles everything needed to launch a game: its config, user time, play quota, countdown and
 * video settings. The getters all go through getGameConfig, which replaces a null config with
 * GameConfigBean.createDefault, and then through that bean's on-demand getters. Because of this, a
 * caller never hits a null config or store object, whatever the response left out. The boolean
 * helpers turn the raw int flags into true or false.
 */
package app.game.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.feed.model.CountdownInfo;
import app.feed.model.GameConfig;
import app.feed.model.GameStore2;
import app.feed.model.QuotaInfo;

public class GameLaunchInfo {

    public GameConfigBean game;
    public ZennoRioTime user;
    public QuotaInfo gamePlayTimeInfo;
    public StatusBean goodVideoIndexConfig;
    public CountdownInfo zennoRioRemainTime;


    public ArrayList<?> download_pop;

    public int goodVideoSwitch;

    /**
     * Fills game, user, goodVideoIndexConfig, gamePlayTimeInfo and zennoRioRemainTime;
     * download_pop stays null.
     */
    public static GameLaunchInfo createDefault() {
        GameLaunchInfo gameLaunchInfo = new GameLaunchInfo();
        gameLaunchInfo.game = GameConfigBean.createDefault();
        gameLaunchInfo.user = ZennoRioTime.create();
        gameLaunchInfo.goodVideoIndexConfig = new StatusBean();
        gameLaunchInfo.gamePlayTimeInfo = new QuotaInfo();
        gameLaunchInfo.zennoRioRemainTime = new CountdownInfo();
        return gameLaunchInfo;
    }

    /**
     * Stores the default config it creates, so repeated calls share one instance.
     */
    @NonNull
    public GameConfigBean getGameConfig() {
        if (game == null) {
            game = GameConfigBean.createDefault();
        }
        return game;
    }

    @NonNull
    public GameConfig getZennoRioInfo() {
        // Goes through getGameConfig first, so a null game is replaced before the GameConfig is
        // read.
        return getGameConfig().getZennoRioInfo();
    }

    @NonNull
    public GameStore2 getGameInfo() {
        return getGameConfig().getGameStoreInfo();
    }

    @NonNull
    public String getGameName() {
        return getGameInfo().szGameName;
    }

    @NonNull
    public String getGameIcon() {
        return getGameInfo().szGameIcon;
    }

    public Integer getGameType() {
        return getGameInfo().iGameType;
    }

    public int getEnableAutoLogin() {
        return getZennoRioInfo().iEnableAutoLogin;
    }

    public int getLoginDetailType() {
        return getZennoRioInfo().iLoginDetailType;
    }

    public int getDirection() {
        return getZennoRioInfo().iDirection;
    }

    public String getGameMatrixId() {
        return getZennoRioInfo().szGameMatrixID;
    }

    /**
     * Only the value 1 means enabled; 0, 2 or any other value returns false.
     */
    public boolean isAutoLoginEnabled() {
        return getEnableAutoLogin() == 1;
    }

    /**
     * True only for exactly 1.
     */
    public boolean isHighFrame() {
        return getGameInfo().iHighFrame == 1;
    }

    /**
     * Unlike the other flags, any positive value counts, so 1 and 2 both return true.
     */
    public boolean isTencentGame() {
        return getGameInfo().iTencent > 0;
    }

    /**
     * Only exactly 1 forces going offline.
     */
    public boolean isForceOffline() {
        return getGameInfo().iForceOffline == 1;//1：立即下线
    }

    public long getCommonFrameGameId() {
        return getGameInfo().iCommonFrameGameID;//普通帧id
    }

    public long getGameId() {
        return getGameInfo().iGameID;
    }

}
