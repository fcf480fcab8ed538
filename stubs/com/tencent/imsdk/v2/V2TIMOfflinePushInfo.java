// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMOfflinePushInfo: the notice shown for a message to a user who is offline.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    private String title;
    private String desc;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
