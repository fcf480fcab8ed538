// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMGroupInfo: a group's id, name (as made
// with V2TIMManager.createGroup) and introduction (which the group's maker sets; none is known here).
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    String groupID;
    String groupName;
    String introduction;

    V2TIMGroupInfo(String groupID) {
        this.groupID = groupID;
        this.groupName = V2TIMManager.getInstance().groupName(groupID);
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIntroduction() {
        return introduction;
    }
}
