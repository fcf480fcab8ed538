// Stand-in: the Huya live SDK's service registry (hynb.service.ServiceLocator). It holds the SDK's
// own services (hynb.login.LoginServiceImpl, hynb.config.UdbInfoServiceImpl) from the start.
package hynb.service;

import com.dallevex.huyasdk.service.api.ILoginService;
import com.dallevex.huyasdk.service.api.IUdbInfoService;

import hynb.config.UdbInfoServiceImpl;
import hynb.login.LoginServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(ILoginService.class, new LoginServiceImpl());
        services.put(IUdbInfoService.class, new UdbInfoServiceImpl());
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }
}
