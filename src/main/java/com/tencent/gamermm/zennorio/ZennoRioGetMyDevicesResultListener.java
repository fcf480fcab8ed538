/*
 * Base device-list listener whose default failure handling sends the error to
 * ZennoRioTokenTimeoutHelper with toasts enabled; subclasses supply onGotMyDevices.
 */
package com.tencent.gamermm.zennorio;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;

public abstract class ZennoRioGetMyDevicesResultListener implements GmCgApiService.GetMyDevicesResultListener {

    @Override
    public void onGotFail(GmCgError gmCgError) {
        ZennoRioTokenTimeoutHelper.onError(gmCgError);
    }

}
