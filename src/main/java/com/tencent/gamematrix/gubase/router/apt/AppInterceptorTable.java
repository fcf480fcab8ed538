/*
 * Fills the router's name-to-class map of route interceptors, so the names listed in a route's
 * interceptors can be turned into classes. handle only adds entries to the map its caller passes
 * in; it creates no interceptor instances.
 */
package com.tencent.gamematrix.gubase.router.apt;

import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.template.InterceptorTable;
import com.tencent.mirora.ad.GdtAdInterceptor;
import com.tencent.mirora.ad.GdtGameAdInterceptor;
import com.tencent.mirora.closebeta.version.MicroClientVersionDetailInterceptor;
import com.tencent.mirora.flutter.UfoFlutterInterceptor;
import com.tencent.mirora.login.LoginCheckInterceptor;
import com.tencent.mirora.web.ImmerseWebInterceptor;
import com.tencent.mirora.wxapi.QQMiniProgramInterceptor;
import com.tencent.mirora.wxapi.WxMiniProgramInterceptor;
import com.tencent.mirora.xdance.XdanceInterceptor;
import com.tencent.mirora.zennorio.ZennoRioKaiHeiPageInterceptor;
import com.tencent.mirora.zennorio.v2.ZennoRioLaunchInterceptor;

import java.util.Map;

/**
 * The route interceptors by the names that @Route(interceptors = ...) gives them (each class's
 * @Interceptor value); the Router loads this table on first use.
 */
public class AppInterceptorTable implements InterceptorTable {

    @Override
    public void handle(Map<String, Class<? extends RouteInterceptor>> interceptors) {
        interceptors.put("LoginCheckInterceptor", LoginCheckInterceptor.class);
        interceptors.put("GdtGameAdInterceptor", GdtGameAdInterceptor.class);
        interceptors.put("GdtAdInterceptor", GdtAdInterceptor.class);
        interceptors.put("QQMiniProgramInterceptor", QQMiniProgramInterceptor.class);
        interceptors.put("WxMiniProgramInterceptor", WxMiniProgramInterceptor.class);
        interceptors.put("ZennoRioLaunchInterceptor", ZennoRioLaunchInterceptor.class);
        interceptors.put("MicroClientVersionDetailInterceptor", MicroClientVersionDetailInterceptor.class);
        // The key is the name that routes use, not the class name: FlutterPageInterceptor resolves
        // to UfoFlutterInterceptor.
        interceptors.put("FlutterPageInterceptor", UfoFlutterInterceptor.class);
        // Likewise ZennoRioKaiHeiInterceptor resolves to ZennoRioKaiHeiPageInterceptor, a class
        // whose name differs from its key.
        interceptors.put("ZennoRioKaiHeiInterceptor", ZennoRioKaiHeiPageInterceptor.class);
        interceptors.put("XdanceInterceptor", XdanceInterceptor.class);
        interceptors.put("ImmerseWebInterceptor", ImmerseWebInterceptor.class);
    }
}
