// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMGroupInfo: a group's id and introduction (which the group's maker sets, as the server holds it: V2TIMManager.makeGroup).
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    String groupID;
    String introduction;

    V2TIMGroupInfo(String groupID) {
        this.groupID = groupID;
        this.introduction = V2TIMManager.getInstance().group(groupID)[1];
    }

    public String getGroupID() {
        return groupID;
    }

    public String getIntroduction() {
        return introduction;
    }
}
