/*
 * Builds URL strings from interface methods. get() returns a dynamic proxy for an interface, and
 * each call on it formats the method's URL annotation with the call's arguments and adds scheme
 * and host as that annotation requires. The result then passes through the interceptors registered
 * for that interface. Scheme and host are split once from the configured server URL when the class
 * loads, and init() can later replace the host and the scheme used for in-app links. Proxies are
 * cached per interface name, while interceptors are read on each call.
 */
package com.tencent.gamermm.comm.network;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.interfaze.comm.Def3rdUrl;
import com.tencent.gamermm.interfaze.comm.DefAppUrl;
import com.tencent.gamermm.interfaze.comm.DefH5Url;
import com.tencent.gamermm.interfaze.comm.DefTenUrl;
import com.tencent.gamermm.interfaze.comm.DefUrl;
import com.tencent.gamermm.interfaze.comm.JsonParam;
import com.tencent.gamermm.interfaze.comm.UriEncodeParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlProvider {

    /**
     * Maps an interface name to its interceptors, kept in registration order; each URL built for
     * that interface runs through all of them in turn.
     */
    private static final Map<String, List<Interceptor>> sUrlInterceptors = new HashMap<>();
    /**
     * The API and H5 server: https://m.webportal.example unless the system property
     * mirora.server.url names another (e.g. http://127.0.0.1:8080 for a local server).
     */
    private static final String sServerUrl = System.getProperty("mirora.server.url", "https://m.webportal.example").replaceAll("/+$", "");
    /**
     * Keeps everything up to and including "://", taken after trailing slashes were stripped; the
     * field is final, so init() cannot change it.
     */
    private static final String sNetScheme = sServerUrl.substring(0, sServerUrl.indexOf("://") + 3);
    /**
     * Holds the text after "://", such as host and port; init() may overwrite it.
     */
    private static String sServerHost = sServerUrl.substring(sServerUrl.indexOf("://") + 3);
    private static String sAppScheme = "mirora://";
    /**
     * Maps an interface name to its proxy, so repeated get() calls for one interface return the
     * same object.
     */
    private static final Map<String, Object> sProviderCache = new HashMap<>();

    /**
     * Replaces the host for every URL built after this call, including by proxies already cached,
     * because the handler reads the static field on each call; the network scheme stays as it was.
     */
    public static void init(String appScheme, String serverHost) {
        sServerHost = serverHost;
        setAppScheme(appScheme);
    }

    /**
     * Interceptors accumulate, so adding the same one twice makes it run twice.
     */
    public static void addUrlInterceptor(Class<?> klass, Interceptor interceptor) {
        String className = klass.getName();
        List<Interceptor> interceptorList = sUrlInterceptors.get(className);
        if (interceptorList == null) {
            interceptorList = new ArrayList<>();
            sUrlInterceptors.put(className, interceptorList);
        }
        interceptorList.add(interceptor);
    }

    public static <T> T get(@NonNull Class<T> routeProvider) {
        String className = routeProvider.getName();
        Object provider = sProviderCache.get(className);
        if (provider == null) {
            provider = Proxy.newProxyInstance(routeProvider.getClassLoader(), new Class[]{routeProvider},
                    new InvocationHandler() {

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                            String url = "";
                            // Methods of Object such as toString run on the handler itself instead
                            // of building a URL.
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }

                            StringBuilder stringBuilder = new StringBuilder();
                            Annotation[] methodAnnotations = method.getAnnotations();
                            Annotation[][] parameterAnnotations = method.getParameterAnnotations();

                            // A method without parameters receives a null args array, which is
                            // treated here as zero arguments.
                            int params = args != null ? args.length : 0;
                            Object[] realParams = new Object[params];
                            for (int i = 0; i < params; i++) {
                                Object objectParams = args[i];
                                // A null argument becomes an empty string, so it takes the String
                                // branch below and is formatted as nothing rather than as "null".
                                if (objectParams == null) {
                                    objectParams = "";
                                }

                                if (objectParams instanceof String) {
                                    String stringParam = (String) objectParams;
                                    Annotation[] annotations = parameterAnnotations[i];
                                    boolean converted = false;
                                    Annotation[] annotationArray = annotations;
                                    int annotationCount = annotations.length;

                                    // Only the first UriEncodeParam matters; for example, "a b" is
                                    // percent-encoded to "a%20b" before formatting.
                                    for (int j = 0; j < annotationCount; ++j) {
                                        Annotation annotation = annotationArray[j];
                                        if (annotation instanceof UriEncodeParam) {
                                            String netSafeURL = Uri.encode(stringParam);
                                            realParams[i] = netSafeURL;
                                            converted = true;
                                            break;
                                        }
                                    }

                                    if (!converted) {
                                        realParams[i] = objectParams;
                                    }
                                } else if (!objectParams.getClass().isPrimitive()) {
                                    Object objectParam = objectParams;
                                    Annotation[] annotations = parameterAnnotations[i];
                                    boolean converted = false;
                                    Annotation[] annotationArray = annotations;
                                    int annotationCount = annotations.length;

                                    // An object marked JsonParam is serialised to JSON and that
                                    // text is percent-encoded so it fits in a URL; without the
                                    // annotation, the object goes to String.format as it is.
                                    for (int j = 0; j < annotationCount; ++j) {
                                        Annotation annotation = annotationArray[j];
                                        if (annotation instanceof JsonParam) {
                                            String json = JsonUtil.toJson(objectParam);
                                            String netSafeURLx = Uri.encode(json);
                                            realParams[i] = netSafeURLx;
                                            converted = true;
                                            break;
                                        }
                                    }

                                    if (!converted) {
                                        realParams[i] = objectParams;
                                    }
                                } else {
                                    realParams[i] = objectParams;
                                }
                            }

                            // Every URL annotation present is appended in the order getAnnotations
                            // returns, so a method carrying two of them yields both URLs joined
                            // together; with none, the result is an empty string.
                            for (int i = 0; i < methodAnnotations.length; i++) {
                                Annotation annotation = methodAnnotations[i];
                                if (annotation instanceof Def3rdUrl) {
                                    // Third-party templates are used whole, with no scheme or host
                                    // added.
                                    stringBuilder.append(String.format(((Def3rdUrl) annotation).value(), realParams));
                                } else if (annotation instanceof DefUrl) {
                                    DefUrl defUrl = (DefUrl) annotation;
                                    // For example, template "/game/%s" with argument "12" gives
                                    // the scheme, then the host, then "/game/12"; the H5 branch
                                    // below builds its URLs the same way.
                                    stringBuilder.append(sNetScheme);
                                    stringBuilder.append(sServerHost);
                                    stringBuilder.append(String.format(defUrl.value(), realParams));
                                } else if (annotation instanceof DefH5Url) {
                                    DefH5Url defUrl = (DefH5Url) annotation;
                                    stringBuilder.append(sNetScheme);
                                    stringBuilder.append(sServerHost);
                                    stringBuilder.append(String.format(defUrl.value(), realParams));
                                } else if (annotation instanceof DefTenUrl) {
                                    DefTenUrl defTenUrl = (DefTenUrl) annotation;
                                    // Only the scheme is added, so this template must supply its
                                    // own host.
                                    stringBuilder.append(sNetScheme);
                                    stringBuilder.append(String.format(defTenUrl.value(), realParams));
                                } else if (annotation instanceof DefAppUrl) {
                                    DefAppUrl defAppUrl = (DefAppUrl) annotation;
                                    stringBuilder.append(sAppScheme);
                                    stringBuilder.append(String.format(defAppUrl.value(), realParams));
                                }
                            }

                            url = stringBuilder.toString();
                            // The list is looked up on each call, so interceptors registered after
                            // the proxy was cached still apply; each interceptor receives the
                            // previous one's output.
                            List<Interceptor> interceptorList = sUrlInterceptors.get(className);
                            if (interceptorList != null) {
                                for (Interceptor interceptor : interceptorList) {
                                    url = interceptor.intercept(url);
                                }
                            }
                            GULog.i("ufo", "build route url: " + url);
                            return url;
                        }
                    });

            // The proxy is cached under the interface name, which is also the key the handler uses
            // to find interceptors.
            sProviderCache.put(className, provider);
        }

        // This unchecked cast holds because the proxy implements exactly routeProvider.
        return (T) provider;
    }

    private static void setAppScheme(String scheme) {
        if (scheme.endsWith("://")) {
            sAppScheme = scheme;
        } else {
            sAppScheme = scheme + "://";
        }
    }

    /**
     * Returns the host from init() if it was called, otherwise the one parsed from the configured
     * server URL.
     */
    public static String getServerHost() {
        return sServerHost;
    }

    public interface Interceptor {

        /**
         * Receives the URL built so far and returns the one to pass on; returning it unchanged
         * leaves the URL as it is.
         */
        String intercept(String url);
    }

}
