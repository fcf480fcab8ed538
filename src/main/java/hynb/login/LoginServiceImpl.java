/*
 * Forwards each login service call unchanged to the shared SdkCore.loginManager, keeping no state
 * of its own.
 */
package hynb.login;

import com.dallevex.huyasdk.service.api.ILoginService;

import hynb.service.BaseService;
import hynb.sdk.SdkConfig;

public class LoginServiceImpl extends BaseService implements ILoginService {

    @Override
    public long getLoginUid() {
        return SdkCore.loginManager.getUid();
    }

    @Override
    public String getToken() {
        return SdkCore.loginManager.getToken();
    }

    @Override
    public void init(SdkConfig config) {
        // Only hands the config to the shared manager; nothing here starts a login.
        SdkCore.loginManager.setConfig(config);

    }

    @Override
    public boolean isLogin() {
        return SdkCore.loginManager.isLogin();
    }
}
