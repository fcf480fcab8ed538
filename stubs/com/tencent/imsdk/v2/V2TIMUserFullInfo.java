// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMUserFullInfo: a user's nickname and face picture.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    String nickName;
    private String faceUrl;

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
