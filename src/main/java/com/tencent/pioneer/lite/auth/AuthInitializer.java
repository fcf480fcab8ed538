/*
 * Static pass-throughs that hand the QQ app authorities string and its permission-granted flag to
 * GUBizAuthHelper unchanged.
 */
package com.tencent.pioneer.lite.auth;

import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;

public class AuthInitializer {

    public static void setQQAppAuthorities(String authorities) {
        GUBizAuthHelper.setQQAppAuthorities(authorities);
    }

    public static void setQQIsPermissionGranted(boolean isQQPermissionGranted, String authorities) {
        GUBizAuthHelper.setQQIsPermissionGranted(isQQPermissionGranted, authorities);
    }

}
