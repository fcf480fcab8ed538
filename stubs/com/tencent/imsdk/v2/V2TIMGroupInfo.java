// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMGroupInfo: a group's id and introduction (which the group's maker sets; none is known here).
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    String groupID;
    String introduction;

    V2TIMGroupInfo(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getIntroduction() {
        return introduction;
    }
}
