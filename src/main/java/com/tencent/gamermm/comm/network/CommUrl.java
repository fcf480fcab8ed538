/*
 * Declares URL accessors whose hosts and paths come from the DefUrl, DefH5Url and DefAppUrl
 * annotations. The stop-page template has a %s slot for stopServerContent.
 */
package com.tencent.gamermm.comm.network;

import com.tencent.gamermm.interfaze.comm.DefAppUrl;
import com.tencent.gamermm.interfaze.comm.DefH5Url;
import com.tencent.gamermm.interfaze.comm.DefUrl;

public interface CommUrl {
    @DefUrl
    String urlOfMainHost();

    @DefH5Url
    String urlOfH5Host();

    @DefH5Url("/v2/api/appConf")
    String urlOfAppConf();

    /**
     * @return 暂停服务的native protocol
     */
    @DefAppUrl("native.page.UfoServerStopPage?stop_server_content=%s")
    String urlOfServerStopPage(String stopServerContent);

    /**
     * 协议页面url
     */
    @DefH5Url("/v2/help/agreement")
    String urlOfProtocolPage();

}
