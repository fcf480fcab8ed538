// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMOfflinePushInfo: the notice for a message to a user who is offline (the app gives none).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
