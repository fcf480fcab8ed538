/*
 * Callback pair reporting SDK initialisation success, or failure with the SDK error.
 */
package com.tencent.gamermm.zennorio;

import com.tencent.gamematrix.gmcg.api.GmCgError;

public interface GmCgSdkListener {

    void initSuccess();

    void initFailed(GmCgError gmCgError);


}
