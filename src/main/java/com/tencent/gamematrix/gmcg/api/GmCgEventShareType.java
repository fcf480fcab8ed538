package com.tencent.gamematrix.gmcg.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the int that says how a share asked for by a game went: 0 a message to show the user,
 * 1 the share is not supported.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GmCgEventShareType {
}
