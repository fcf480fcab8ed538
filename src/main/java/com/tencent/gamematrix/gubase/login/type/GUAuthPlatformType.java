/*
 * Integer constants for the authorization platform. IntDef lets lint flag int values outside these
 * four.
 */
package com.tencent.gamematrix.gubase.login.type;

import androidx.annotation.IntDef;

@IntDef({
        GUAuthPlatformType.Undefined,
        GUAuthPlatformType.App,
        GUAuthPlatformType.ZennoRio,
        GUAuthPlatformType.loginForCode
})
public @interface GUAuthPlatformType {
    int Undefined = 0;
    int App = 1;
    int ZennoRio = 2;
    int loginForCode = 3;
}
