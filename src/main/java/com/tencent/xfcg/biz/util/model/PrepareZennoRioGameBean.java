/*
 * Groups one game's configuration: store entry, cloud config, bitrate, defaults, app settings and
 * channel apk info. empty() and the lazy getters put default-constructed objects in place of
 * missing parts and keep them, so callers can chain reads without null checks. updateApkInfo
 * copies channel package data into the GameStore and rebuilds the szApkNameVer JSON that
 * GameStore's getters parse.
 */
package com.tencent.xfcg.biz.util.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrepareZennoRioGameBean {

    public ChannelApkInfo channelApkInfo;
    public ZennoRio zennoRioInfo;
    public GameStore gameStore;
    public GameStoreExt gameStoreExt;
    public GameAppGame app_game;
    public int iEnableLive;
    public int iFocused;
    public Bitrate bitrate;
    public DefaultConfig defaultConfig;

    /**
     * Leaves channelApkInfo, gameStoreExt and app_game null.
     */
    public static PrepareZennoRioGameBean empty() {
        PrepareZennoRioGameBean game = new PrepareZennoRioGameBean();
        game.bitrate = new Bitrate();
        game.zennoRioInfo = new ZennoRio();
        game.defaultConfig = new DefaultConfig();
        game.gameStore = new GameStore();
        return game;
    }

    public Bitrate getBitrate() {
        if (bitrate == null) {
            bitrate = new Bitrate();
        }
        return bitrate;
    }

    public ZennoRio getZennoRioConfig() {
        if (zennoRioInfo == null) {
            zennoRioInfo = new ZennoRio();
        }
        return zennoRioInfo;
    }

    public DefaultConfig getDefaultConfig() {
        if (defaultConfig == null) {
            defaultConfig = new DefaultConfig();
        }
        return defaultConfig;
    }

    public GameStore getGameStore() {
        if (gameStore == null) {
            gameStore = new GameStore();
        }
        return gameStore;
    }

    public boolean isEnableLive() {
        return iEnableLive == 1;
    }

    /**
     * Goes through getGameStore, so a missing store yields false and leaves a placeholder store
     * behind.
     */
    public boolean isEnableDownload() {
        return getGameStore().iAllowDownload == 1;
    }

    /**
     * 将外部游戏包体信息更新到 GameStore 中
     */
    public void updateApkInfo() {
        // Returns without creating a store, unlike getGameStore, so a missing store means nothing
        // is copied.
        if (channelApkInfo == null) {
            return;
        }
        if (gameStore == null) {
            return;
        }
        // Only positive sizes and non-empty strings overwrite, so partial channel data keeps the
        // store's other values.
        if (channelApkInfo.iApkSize > 0) {
            gameStore.iGameSize = channelApkInfo.iApkSize;
        }
        if (!TextUtils.isEmpty(channelApkInfo.szApkUrl)) {
            gameStore.szDownloadURL = channelApkInfo.szApkUrl;
        }
        Map<String, String> apkInfo = new HashMap<>();
        if (!TextUtils.isEmpty(channelApkInfo.szNewApkMD5)) {
            apkInfo.put("szNewApkMD5", channelApkInfo.szNewApkMD5);
        }
        if (!TextUtils.isEmpty(channelApkInfo.szOriginApkMD5)) {
            apkInfo.put("szOriginApkMD5", channelApkInfo.szOriginApkMD5);
        }
        if (!TextUtils.isEmpty(channelApkInfo.szPackageName)) {
            apkInfo.put("szPackageName", channelApkInfo.szPackageName);
        }
        if (!TextUtils.isEmpty(channelApkInfo.szVersion)) {
            // The channel's szVersion is stored under szVerName, the key GameStore.getApkVersion
            // reads.
            apkInfo.put("szVerName", channelApkInfo.szVersion);
        }
        // Replaces szApkNameVer as a whole with only the keys present. For example, a channel
        // giving only szVersion "2.0.1" yields {"szVerName":"2.0.1"}, and GameStore.getPackageName
        // then falls back to szPackageName. Values already cached in the store's transient fields
        // are not cleared.
        if (!apkInfo.isEmpty()) {
            JSONObject jsonObject = new JSONObject(apkInfo);
            gameStore.szApkNameVer = jsonObject.toString();
        }
    }

}
