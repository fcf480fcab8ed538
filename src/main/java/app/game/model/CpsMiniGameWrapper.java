/*
 * Wraps one GameCardInfo under the cps_mini_game key.
 */
package app.game.model;

/**
 * 说明：CPS小程序信息封装
 */
public class CpsMiniGameWrapper {
    public GameCardInfo cps_mini_game;
}
