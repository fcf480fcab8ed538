// Stand-in: the Huya live SDK's login callback (com.dallevex.huyasdk.api.LoginResultCallback).
package com.dallevex.huyasdk.api;

public interface LoginResultCallback {
    void onLoginResult(HuyaLoginResult result);
}
