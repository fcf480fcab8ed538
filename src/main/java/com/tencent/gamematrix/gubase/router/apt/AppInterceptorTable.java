package com.tencent.gamematrix.gubase.router.apt;

import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.template.InterceptorTable;
import com.tencent.mirora.ad.GdtGameAdInterceptor;
import com.tencent.mirora.wxapi.QQMiniProgramInterceptor;
import com.tencent.mirora.zennorio.v2.ZennoRioLaunchInterceptor;

import java.util.Map;

/**
 * The route interceptors by the names their @Interceptor gives them, as the router's annotation
 * processor lists them; Router loads it on first use and runs the ones a page's @Route names.
 */
public class AppInterceptorTable implements InterceptorTable {
    @Override
    public void handle(Map<String, Class<? extends RouteInterceptor>> map) {
        map.put("GdtGameAdInterceptor", GdtGameAdInterceptor.class);
        map.put("QQMiniProgramInterceptor", QQMiniProgramInterceptor.class);
        map.put("ZennoRioLaunchInterceptor", ZennoRioLaunchInterceptor.class);
    }
}
