/*
 * Empty activity registered for the XdancePage route, so opening it passes through
 * XdanceInterceptor.
 */
package com.tencent.mirora.xdance

import com.tencent.gamematrix.gubase.router.annotation.Route

import com.tencent.mirora.base.BaseActivity

@Route(value = ["mirora://native.page.XdancePage"],interceptors = ["XdanceInterceptor"])
class XdanceActivity :BaseActivity(){
}
