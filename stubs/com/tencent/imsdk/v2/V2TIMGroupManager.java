// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMGroupManager. There is no IM
// server (see V2TIMManager): the group queries answer with an error on the main thread.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupManager {

    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    V2TIMGroupManager() {
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMManager.fail(callback);
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        V2TIMManager.fail(callback);
    }
}
