/*
 * Groups the parts of one game's configuration: store info, run config, popup, store extension,
 * APK update info, bitrate and default settings, plus two int flags. createDefault fills five of
 * these parts, and the two getters create their part on demand, so the objects they return are
 * never null.
 */
package app.game.model;

import androidx.annotation.NonNull;

import com.tencent.mirora.model.bean.GameStoreExt;

import app.feed.model.ApkUpdateInfo;
import app.feed.model.GameConfig;
import app.feed.model.GameStore2;
import app.feed.model.PopConfig;

public class GameConfigBean {

    public GameStore2 gameStore;
    public GameConfig zennoRioInfo;

    public PopConfig daojuInfo;
    public GameStoreExt gameStoreExt;
    public ApkUpdateInfo channelApkInfo;

    public BitrateConfig bitrate;
    public DefaultConfig defaultConfig;

    public int iEnableLive;
    public int iFocused;

    /**
     * Creates and stores a GameConfig on first use when none was set, so later calls return that
     * same instance.
     */
    @NonNull
    public GameConfig getZennoRioInfo() {
        if (zennoRioInfo == null) {
            zennoRioInfo = new GameConfig();
        }
        return zennoRioInfo;
    }

    @NonNull
    public GameStore2 getGameStoreInfo() {
        // Same lazy fill as getZennoRioInfo, for the store info.
        if (gameStore == null) {
            gameStore = new GameStore2();
        }
        return gameStore;
    }

    /**
     * These defaults of 3000, 2000 and 1000 stay in effect unless deserialized data or code
     * overwrites them.
     */
    public static class BitrateConfig {
        public int iBitRateSuper = 3000;//high double speed
        public int iBitRateHigh = 2000;//high
        public int iBitRateNormal = 1000;
    }

    /**
     * The int switches default to 0, meaning off, and szMoreTimeUrl defaults to an empty string
     * rather than null.
     */
    public static class DefaultConfig {
        /**
         * 0 不支持，1 支持
         */
        public int iCanPushTimeTip;

        /**
         * 0 不支持，1 支持
         */
        public int iCanSpeedUp;
        public String szMoreTimeUrl = "";//获取更多时间 跳转地址
        public int iKeepLiveTimeTip;//保活游戏弹窗提示 0 关 1开
    }

    /**
     * Leaves gameStoreExt and channelApkInfo null and iEnableLive and iFocused at 0.
     */
    public static GameConfigBean createDefault() {
        GameConfigBean gameConfigBean = new GameConfigBean();
        gameConfigBean.bitrate = new BitrateConfig();
        gameConfigBean.zennoRioInfo = new GameConfig();
        gameConfigBean.daojuInfo = new PopConfig();
        gameConfigBean.defaultConfig = new DefaultConfig();
        gameConfigBean.gameStore = new GameStore2();
        return gameConfigBean;
    }
}
