/*
 * Callback pair through which a requester receives a DKMosaicEngine, or a failure code together
 * with a possibly null bundle version string.
 */
package com.tencent.ams.dynamicwidget

import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine

interface MosaicEngineGetter {
    /**
     * 成功拿到Engine的回调
     */
    fun onEngineGetSuccess(engine: DKMosaicEngine)

    /**
     * 拿Engine失败的回调
     */
    fun onEngineGetFailed(error: Int, jsBundleVersion: String?)

    /**
     * Error codes passed as onEngineGetFailed's error argument, numbered 100 through 107.
     */
    companion object {
        const val ENGINE_GET_FAILED_ERROR_NOT_PRE_WARM = 100
        const val ENGINE_GET_FAILED_ERROR_NOT_READY = 101
        const val ENGINE_GET_FAILED_ERROR = 102
        const val ENGINE_GET_SO_LOADING = 103
        const val ENGINE_GET_SO_LOAD_FAILURE = 104
        const val ENGINE_VENDOR_JS_NULL = 105
        const val ENGINE_BUSINESS_JS_NULL = 106
        const val ENGINE_GET_FAILED_VERSION_INVALID = 107
    }
}
