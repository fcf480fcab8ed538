/*
 * Maps a GmCgDcEventRequest to an int result code, and yields -1 for every request, null included.
 */
package app.telsalia.listener;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;

public final class DcEventRequestHelper {

    public static int resolveResultCode(GmCgDcEventRequest gmCgDcEventRequest) {
        return -1;
    }
}
