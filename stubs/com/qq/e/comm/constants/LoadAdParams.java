// Stand-in for the ad SDK's load parameters: the ad network is not part of this build, so they are
// only kept with the request.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {

    private LoginType loginType;
    private String loginAppId;
    private String loginOpenid;
    private String[] apkNames;
    private int flowSourceId;
    private Map<String, Object> passThroughInfo;
    private int experimentType;
    private String uid;
    private String mediaSource;

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setLoginAppId(String loginAppId) {
        this.loginAppId = loginAppId;
    }

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }

    public void setApkNames(String[] apkNames) {
        this.apkNames = apkNames;
    }

    public void setFlowSourceId(int flowSourceId) {
        this.flowSourceId = flowSourceId;
    }

    public void setPassThroughInfo(Map<String, Object> passThroughInfo) {
        this.passThroughInfo = passThroughInfo;
    }

    public void setExperimentType(int experimentType) {
        this.experimentType = experimentType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }
}
