/*
 * Base wait-queue listener whose default failure handling sends the error to
 * ZennoRioTokenTimeoutHelper with toasts enabled; subclasses supply the success callback.
 */
package com.tencent.gamermm.zennorio;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;

public abstract class ZennoRioGetMyWaitQueueResultListener implements GmCgApiService.GetMyWaitQueueResultListener {

    @Override
    public void onGotFail(GmCgError error) {
        ZennoRioTokenTimeoutHelper.onError(error);
    }
}
