/*
 * Lazily builds one Retrofit ConfigService against the base URL taken from the system property.
 * Its OkHttp client uses the given value for all three timeouts and an empty header map. The
 * instance is cached in a field, so every call after the first returns the same service.
 */
package com.tencent.gamematrix.gubase.configuration.net;

import app.network.http.OkHttpManager;
import app.network.http.RetrofitFactory;

import java.util.Date;
import java.util.HashMap;

public class GUConfigServiceManager
{

    private ConfigService configService;

    // Settable (system property mirora.config.url) so runs and tests point it at this machine
    private String mBaseServerUrl = System.getProperty("mirora.config.url", "https://config-server.example");


    public ConfigService getConfigService(long timeout)
    {
        // The service is built only on the first call, so the timeout passed to any later call has
        // no effect on it.
        if (configService == null)
        {
            HashMap<String, String> headerMap = new HashMap<>();
            OkHttpManager okHttpManager = new OkHttpManager();
            okHttpManager.setTimeouts(timeout, timeout, timeout).setHeaders(headerMap).buildClient();

            configService = new RetrofitFactory.ServiceBuilder()
                .baseUrl(mBaseServerUrl)
                .okHttpManager(okHttpManager)
                .createService(ConfigService.class);
        }
        return configService;
    }

    private static String getTime()
    {
        return new Date().getTime() / 1000 / 3600 + "";
    }
}
