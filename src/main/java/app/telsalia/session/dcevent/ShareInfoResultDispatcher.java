/*
 * Entry point for delivering a parsed share info and its index to a
 * CGDcEventShareInfoParser.ResultListener; the body is empty, so the listener is not notified.
 */
package app.telsalia.session.dcevent;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameShareInfo;
import com.tencent.gamematrix.gmcg.sdk.event.dcevent.CGDcEventShareInfoParser;

public final class ShareInfoResultDispatcher {

    public static void notifyShareInfoParsed(CGDcEventShareInfoParser.ResultListener resultListener, int index, GmCgGameShareInfo shareInfo) {
    }
}
