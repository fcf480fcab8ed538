/*
 * Static setup helpers for QQ login: initQQ creates the QQ open wrapper, and each setter pushes
 * the same values to both the wrapper and the biz auth helper, keeping the two in step.
 */
package app.auth;

import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamermm.auth.platform.qq.QQOpenWrapper;

public class QQAuthBridge {

    public static void initQQ() {
        QQOpenWrapper.create();
    }

    public static void setAppAuthorities(String appAuthorities) {
        QQOpenWrapper.setAppAuthorities(appAuthorities);
        GUBizAuthHelper.setQQAppAuthorities(appAuthorities);
    }

    public static void setPermissionGranted(boolean permissionGranted, String storageFolder) {
        QQOpenWrapper.setIsPermissionGranted(permissionGranted, storageFolder);
        GUBizAuthHelper.setQQIsPermissionGranted(permissionGranted, storageFolder);
    }
}
