package com.tencent.qqlive.tvkplayer.tools.config;

/**
 * Provides configurable information.
 */
public abstract class BaseConfig {

    /**
     * SDK config level.
     */
    public static final int SDK_CONFIG = 1;

    /**
     * APP config level.
     */
    public static final int APP_CONFIG = 2;

    /**
     * Current config level.
     */
    private int mConfigLevel = 0;

    /**
     * Config privilege.
     */
    private int mConfigPriv = 0;

    /**
     * Initialization.
     *
     * @param configPriv config privilege.
     */
    public BaseConfig(int configPriv) {
        // Privilege is fixed at construction and has no setter, while the level starts at 0 and
        // changes only through setConfigLevel.
        mConfigPriv = configPriv;
    }

    /**
     * Get config level.
     *
     * @return config level.
     */
    public int getConfigLevel() {
        return mConfigLevel;
    }

    /**
     * Get config privilege.
     *
     * @return config privilege.
     */
    public int getConfigPrivilege() {
        return mConfigPriv;
    }

    /**
     * Set the config level.
     *
     * @param configLevel config level.
     */
    public void setConfigLevel(int configLevel) {
        // Level is not checked against SDK_CONFIG or APP_CONFIG; any int is stored.
        mConfigLevel = configLevel;
    }

}
