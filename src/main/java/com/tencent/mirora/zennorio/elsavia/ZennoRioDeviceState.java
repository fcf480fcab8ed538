/*
 * Source-only annotation grouping device state codes: online 1, offline 2, all 3.
 */
package com.tencent.mirora.zennorio.elsavia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ZennoRioDeviceState {
    int ONLINE = 1;
    int OFFLINE = 2;
    int ALL = 3;
}
