// Stand-in: the Huya live SDK's watch statistics (com.dallevex.huyasdk.api.HuyaStatisticLive).
// Reports go to Huya's servers in the SDK; here they are dropped.
package com.dallevex.huyasdk.api;

public class HuyaStatisticLive {

    public static void reportLivePreviewBegin(long presenterUid, int gameId) {
    }

    public static void reportLivePreviewEnd(long presenterUid) {
    }
}
