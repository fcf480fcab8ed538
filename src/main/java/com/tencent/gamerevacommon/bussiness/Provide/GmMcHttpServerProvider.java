package com.tencent.gamerevacommon.bussiness.Provide;

import com.tencent.gamerevacommon.bussiness.config.TVConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds full request URLs from the annotations on GmMcHttpApiDefine.
 */
public class GmMcHttpServerProvider {

    /**
     * Created lazily by get() and then kept; the scheme and host are still read on every call, so
     * later changes to either take effect.
     */
    private static volatile GmMcHttpApiDefine sUrlAddressDefineProxy;
    /**
     * Read on each URL build, so init() only needs to run before the first URL is requested, not
     * before get().
     */
    private static boolean sConfigUseHttps = true;

    /**
     * 初始化地址信息，必须在使用相应功能之前调用
     *
     * @param useHttps 是否使用 https，否则使用 http
     */
    public static void init(boolean useHttps) {
        sConfigUseHttps = useHttps;
    }

    /**
     * Double-checked lazy creation; the field is volatile so the proxy is fully published, and the
     * second null check under the lock keeps two threads from each creating a proxy.
     */
    public static GmMcHttpApiDefine get() {
        if (sUrlAddressDefineProxy == null) {
            synchronized (GmMcHttpServerProvider.class) {
                if (sUrlAddressDefineProxy == null) {
                    sUrlAddressDefineProxy = createAddressDefineProxy();
                }
            }
        }
        return sUrlAddressDefineProxy;
    }

    private static GmMcHttpApiDefine createAddressDefineProxy() {
        return (GmMcHttpApiDefine) Proxy.newProxyInstance(GmMcHttpApiDefine.class.getClassLoader(),
            new Class[]{GmMcHttpApiDefine.class}, new InvocationHandler() {
                @Override
                public Object invoke(final Object proxy, final Method method, final Object... args) throws Throwable {
                    // toString, equals and hashCode are declared on Object; they run against the
                    // handler itself instead of being turned into a URL.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // Stays empty if the method has neither annotation, so such a method returns
                    // "".
                    StringBuilder result = new StringBuilder();

                    // 利用注解编程可以兼容 URL 或者 path 的结构进行拼装
                    Annotation[] annotations = method.getAnnotations();
                    for (Annotation annotation : annotations) {
                        if (annotation instanceof ApiDefUrl) {
                            ApiDefUrl urlDef = (ApiDefUrl) annotation;
                            result.append(getScheme()).append(String.format(urlDef.value(), args));
                        } else if (annotation instanceof ApiDefPath) {
                            ApiDefPath pathDef = (ApiDefPath) annotation;
                            // A format pattern with no %s ignores any arguments passed, and a
                            // pattern with more %s than arguments throws at call time.
                            // The system property mirora.tv.server (e.g. "http://127.0.0.1:8080") replaces scheme and host.
                            result.append(System.getProperty("mirora.tv.server", getScheme() + getServerHost()))
                                .append(String.format(pathDef.value(), args));
                        }
                    }
                    return result.toString();
                }
            });
    }

    private static String getScheme() {
        return sConfigUseHttps ? "https://" : "http://";
    }

    public static String getServerHost(){
       // Read on every call, so a host change in TVConfig affects later URLs without rebuilding
       // the proxy.
       return TVConfig.getInstance().getServerHost();
    }


}
