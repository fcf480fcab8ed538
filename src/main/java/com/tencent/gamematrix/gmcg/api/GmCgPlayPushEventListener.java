package com.tencent.gamematrix.gmcg.api;

/**
 * Takes the events the service pushes to a play session (handed to the session by
 * setPlayPushEventListener; the app's dispatcher, PlayPushEventDispatcher, reads them).
 */
public interface GmCgPlayPushEventListener {

    /** The play time left, in milliseconds. */
    default void onGmCgPlayPushEventTimeUpdate(long leftTime) {
    }

    /**
     * The play time runs out: the threshold it passed and the time left (seconds), whether more
     * must be bought, and how to show it (GmCgTimeNotEnoughHintType).
     */
    default void onGmCgPlayPushEventTimeNotEnoughV2(long timeThreshold, long leftTime, boolean needCharge,
                                                    @GmCgTimeNotEnoughHintType int hintType) {
    }

    /** Play time given for paying in the game. */
    default void onGmCgPlayPushEventGameRechargeGiveTime(String gameId, int giveTimeHours, int invalidDays,
                                                         String expireDate) {
    }

    default void onGmCgPlayPushEventMcGameRechargeGiveTime(String chargeMessage, int chargeAddTime,
                                                           int chargeValidityTime, String startTime,
                                                           String endTime) {
    }

    /** A push no handler took. */
    default void onGmCgPlayPushEventUnknown(String event) {
    }
}
