// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMGroupInfo: a group's id, name, introduction and face picture.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    String groupID;
    String groupName;
    String introduction;
    String faceUrl;

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
