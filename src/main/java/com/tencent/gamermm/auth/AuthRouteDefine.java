/*
 * Route keys for app pages, each bound to a page URL by DefAppUrl.
 */
package com.tencent.gamermm.auth;

import com.tencent.gamermm.interfaze.comm.DefAppUrl;

public interface AuthRouteDefine {
    /**
     * 登录页面
     */
    @DefAppUrl("native.page.Login")
    String urlOfLoginPage();

}
