/*
 * Empty activity registered at the GdtAdPage route, guarded by the GdtAdInterceptor router
 * interceptor.
 */
package com.tencent.mirora.ad

import androidx.appcompat.app.AppCompatActivity

import com.tencent.gamematrix.gubase.router.annotation.Route

@Route(value = ["mirora://native.page.GdtAdPage"], interceptors = ["GdtAdInterceptor"])
class GDTAdActivity : AppCompatActivity() {

}
