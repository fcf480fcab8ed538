/*
 * Carries an SDK GmCgError through Rx error paths as an Exception whose message is its detail
 * text.
 */
package com.tencent.gamermm.zennorio;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.api.GmCgError;

public class GmCgSdkError extends Exception{

    public GmCgError pGmCgError;

    public GmCgSdkError(@NonNull GmCgError pGmCgError) {
        super(pGmCgError.getDetailErrorMsg());
        this.pGmCgError = pGmCgError;
    }

}
