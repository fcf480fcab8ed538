/*
 * Guards the scan route: if the camera permission is already held it continues the chain;
 * otherwise it requests the permission with an explanatory title and message and halts this
 * navigation.
 */
package com.tencent.gamereva.home.qrcode

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.tencent.gamematrix.gubase.router.RouteInterceptor
import com.tencent.gamematrix.gubase.router.RouteResponse
import com.tencent.gamematrix.gubase.router.annotation.Interceptor
import gamelib.core.feature.permission.PermissionHelper

@Interceptor("QrCodeScanInterceptor")
class QrCodeScanInterceptor : RouteInterceptor {
    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        // A Fragment source contributes its hosting activity; any other kind of source gives null,
        // which is passed to PermissionHelper unchanged.
        val ctx = when(val domain = chain.getSource()) {
            is Context -> domain
            is Fragment -> domain.activity
            else -> null
        }
        if (PermissionHelper.hasPermissions(ctx, arrayOf(Manifest.permission.CAMERA))) {
            return chain.process()
        }

        PermissionHelper.requestPermissions(
            ctx,
            arrayOf(Manifest.permission.CAMERA),
            "相机权限使用说明",
            "当您使用客户端扫码功能时，需要获取您设备的相机权限",
            201,
            CameraPermissionCallback()
        )
        return chain.intercept()
    }

    /**
     * onResult is empty, so the permission outcome does not resume the halted route.
     */
    class CameraPermissionCallback : PermissionHelper.PermissionCallback() {
        override fun onResult() {

        }
    }
}
