/*
 * Runs the login flow through shared SDK services and reports each stage to the event tracker.
 * loginWithConfig checks the config and its code, hands the code to the login module and turns the
 * asynchronous response into a HuyaLoginResult. Each exit path reports a login result event and
 * passes the same result to the optional callback. logout reports its event before delegating, and
 * result2ReportMap turns results into the tracker's string map.
 */
package com.dallevex.huyasdk.api;

import android.text.TextUtils;

import com.dallevex.huyasdk.service.api.ILoginService;

import hynb.common.DeviceInfo;
import hynb.login.SdkCore;
import hynb.env.AppEnv;
import hynb.login.LoginParams;
import hynb.login.LoginResponse;
import hynb.login.RetainCallback;
import hynb.report.EventTracker;
import hynb.service.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

public class HuyaLoginCode {

    public static final String LOGIN_REQUEST_EVENT_ID = "state/login_request";
    public static final String LOGIN_RESULT_EVENT_ID = "state/login_result";
    public static final String LOGOUT_EVENT_ID = "state/logout";

    public static final String TAG = "HuyaLoginCode";

    public static boolean hasLogin() {
        ILoginService loginService = ServiceLocator.getService(ILoginService.class);
        return loginService.isLogin();
    }

    public static void loginWithConfig(HuyaLoginConfig config, LoginResultCallback loginCallback) {
        // A null config fails with code -7 before the request event is sent, so this case reports
        // a result with no matching request event.
        if (config == null) {
            DeviceInfo.logger.info(TAG, "loginWithConfig: config is null");
            HuyaLoginResult huyaLoginResult = HuyaLoginResult.failWithResCode(-7);
            EventTracker.get().report(LOGIN_RESULT_EVENT_ID, result2ReportMap(huyaLoginResult));
            if (loginCallback != null) {
                loginCallback.onLoginResult(huyaLoginResult);
            }
            return;
        }
        EventTracker.get().report(LOGIN_REQUEST_EVENT_ID, new HashMap<String, String>());
        // TextUtils.isEmpty counts both null and "" as empty, and such a code fails with -1
        // without the login module being called.
        if (TextUtils.isEmpty(config.code)) {
            DeviceInfo.logger.info(TAG, "loginWithConfig: code is empty");
            HuyaLoginResult huyaLoginResult = HuyaLoginResult.failWithResCode(-1);
            EventTracker.get().report(LOGIN_RESULT_EVENT_ID, result2ReportMap(huyaLoginResult));
            if (loginCallback != null) {
                loginCallback.onLoginResult(huyaLoginResult);
            }
            return;
        }

        LoginParams params = new LoginParams();
        params.loginType = "0";
        SdkCore.loginModule.login(AppEnv.get().context, config.code, params, "", new RetainCallback<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                // Runs when the login module answers; from here the parsed result is logged,
                // tracked and forwarded to the callback.
                HuyaLoginResult huyaLoginResult = SdkCore.parseLoginResult(response);
                DeviceInfo.logger.log(TAG, "loginWithConfig: " + huyaLoginResult);
                EventTracker.get().report(LOGIN_RESULT_EVENT_ID, result2ReportMap(huyaLoginResult));
                if (loginCallback != null) {
                    loginCallback.onLoginResult(huyaLoginResult);
                }
            }
        });
    }

    public static void logout() {
        DeviceInfo.logger.info(TAG, "logout");
        EventTracker.get().report(LOGOUT_EVENT_ID, new HashMap<String, String>());
        SdkCore.loginModule.logout();
    }

    /**
     * A null result gives an empty map; otherwise success maps to "1" and failure to "0", and a
     * code of -1 becomes errorcode "-1".
     */
    public static Map<String, String> result2ReportMap(HuyaLoginResult huyaLoginResult) {
        Map<String, String> map = new HashMap<>();
        if (huyaLoginResult != null) {
            map.put("result", huyaLoginResult.isSucceed() ? "1" : "0");
            map.put("errorcode", String.valueOf(huyaLoginResult.getResCode()));
        }
        return map;
    }

}
