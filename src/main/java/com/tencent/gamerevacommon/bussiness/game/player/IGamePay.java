/*
 * Declares two payment entry points that default to doing nothing. An implementor overrides only
 * the overload it uses, and calling the other has no effect.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

public interface IGamePay {

    /**
     * 去付费
     */
    default void goToPay(int playType) {

    }

    /**
     * 去付费
     */
    default void goToPay(int playType, boolean vipStatus) {

    }
}
