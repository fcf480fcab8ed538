/*
 * Forwards QQ permission state and app authorities to both the QQ open wrapper and the shared biz
 * auth helper, so one call keeps the two in step.
 */
package com.tencent.gamermm.auth;

import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthHelper;
import com.tencent.gamermm.auth.platform.qq.QQOpenWrapper;

public class AuthInitializer {
    public static void setQQIsPermissionGranted(boolean isGranted, String authorities) {
        QQOpenWrapper.setIsPermissionGranted(isGranted, authorities);
        GmCgBizAuthHelper.setQQIsPermissionGranted(isGranted, authorities);
    }

    public static void setQQAppAuthorities(String authorities) {
        QQOpenWrapper.setAppAuthorities(authorities);
        GmCgBizAuthHelper.setQQAppAuthorities(authorities);
    }
}
