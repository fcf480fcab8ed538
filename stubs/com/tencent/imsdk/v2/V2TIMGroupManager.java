// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMGroupManager (see V2TIMManager):
// the signed-in user's joined groups, and the info of groups by id. Answers come on the main thread.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {

    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    V2TIMGroupManager() {
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (V2TIMManager.user(callback) == null) {
            return;
        }
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String groupID : groupIDList) {
            V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
            result.groupInfo = new V2TIMGroupInfo(groupID);
            results.add(result);
        }
        V2TIMManager.succeed(callback, results);
    }

    /** The groups the user joined, in the order joined. */
    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        String user = V2TIMManager.user(callback);
        if (user == null) {
            return;
        }
        List<V2TIMGroupInfo> groups = new ArrayList<>();
        for (String groupID : V2TIMManager.getInstance().joinedGroups(user)) {
            groups.add(new V2TIMGroupInfo(groupID));
        }
        V2TIMManager.succeed(callback, groups);
    }
}
