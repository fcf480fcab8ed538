/*
 * Turns one stream, chosen by id, on or off on an aw session; the body does not touch the session.
 */
package app.telsalia.webrtc;

import com.tencent.gamematrix.gmcg.webrtc.aw;

public final class WebRtcSessionHelper {

    public static void setStreamEnabled(aw session, String streamId, boolean enabled) {
    }
}
