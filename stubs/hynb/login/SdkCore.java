// Stand-in: the Huya live SDK's core (hynb.login.SdkCore). The SDK logs in against Huya's servers,
// which cannot be reached: every login answers failed (RES_CODE_NO_SDK) and no one is ever logged in.
package hynb.login;

import android.content.Context;

import com.dallevex.huyasdk.api.HuyaLoginResult;

import hynb.sdk.SdkConfig;

public class SdkCore {

    /** resCode of a login that the stand-in cannot make. */
    public static final int RES_CODE_NO_SDK = -2;

    public static final LoginModule loginModule = new LoginModule();
    public static final LoginManager loginManager = new LoginManager();

    public static HuyaLoginResult parseLoginResult(LoginResponse response) {
        int resCode = response != null ? response.resCode : RES_CODE_NO_SDK;
        return HuyaLoginResult.failWithResCode(resCode);
    }

    public static class LoginModule {
        public void login(Context context, String code, LoginParams params, String extra,
                          RetainCallback<LoginResponse> callback) {
            if (callback != null) {
                callback.onResponse(new LoginResponse(RES_CODE_NO_SDK));
            }
        }

        public void logout() {
            loginManager.clear();
        }
    }

    public static class LoginManager {
        private SdkConfig config;
        private long uid;
        private String token;

        public long getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public void setConfig(SdkConfig config) {
            this.config = config;
        }

        public boolean isLogin() {
            return token != null;
        }

        void clear() {
            uid = 0;
            token = null;
        }
    }
}
