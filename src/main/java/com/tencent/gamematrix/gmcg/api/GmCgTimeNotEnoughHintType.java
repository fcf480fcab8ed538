package com.tencent.gamematrix.gmcg.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the int that says how the "play time running out" push
 * (GmCgPlayPushEventListener.onGmCgPlayPushEventTimeNotEnoughV2) is to be shown.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GmCgTimeNotEnoughHintType {
}
