package com.tencent.gamematrix.gmcg.api.model;

/**
 * Who signs in to the cloud-game SDK, and against which server (type 0..3, or a custom host).
 */
public class GmCgSdkLoginCfg {
    public final String appId;
    public final String userId;
    public final String userKey;
    public int serverType;
    public String customServer;

    public GmCgSdkLoginCfg(String appId, String userId, String userKey) {
        this.appId = appId;
        this.userId = userId;
        this.userKey = userKey;
    }

    /** The app's business settings the service reads (JSON), e.g. {"support_svip":true}. */
    public String appBizInfo;

    public void setAppBizInfo(String appBizInfo) {
        this.appBizInfo = appBizInfo;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
        this.customServer = null;
    }

    public void setServerTypeAsCustom(String customServer) {
        this.serverType = 4;
        this.customServer = customServer;
    }
}
