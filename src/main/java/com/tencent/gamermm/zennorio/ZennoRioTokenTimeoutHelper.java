/*
 * Reacts to SDK errors. An invalid token or failed request, compared by identity, logs a warning
 * and posts a RELOGIN event whatever showMsg is. Any other error except the no-device-in-area one
 * is shown as a toast when showMsg is true. The one-argument form passes showMsg true.
 */
package com.tencent.gamermm.zennorio;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;

public class ZennoRioTokenTimeoutHelper {

    public static void onError(GmCgError error) {
        ZennoRioTokenTimeoutHelper.onError(error, true);
    }

    public static void onError(GmCgError error, boolean showMsg) {
        if (error == GmCgError.ErrorInvalidToken ||
                error == GmCgError.ErrorRequestFail) {
            GULog.w("ufo", "鉴权失败，重新调用鉴权sdk");
            LibraryHelper.postEvent("RELOGIN", null);
        } else if (showMsg && (error != GmCgError.ErrorNoDeviceInAreaToAllocDevice)) {
            GamerProvider.provideLib().showToastMessage(error.getErrorMsg());
        }
    }

}
