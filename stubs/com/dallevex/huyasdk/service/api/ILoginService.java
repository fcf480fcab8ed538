// Stand-in: the Huya live SDK's login service interface (com.dallevex.huyasdk.service.api.ILoginService).
package com.dallevex.huyasdk.service.api;

public interface ILoginService {
    long getLoginUid();

    String getToken();

    boolean isLogin();
}
