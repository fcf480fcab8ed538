/*
 * Both static methods have empty bodies and ignore every argument. The listener is never called,
 * so no result or event reaches it. Passing a null listener has no effect.
 */
package app.zennorio.dcevent;

import com.tencent.gamematrix.gubase.zennorio.dcevent.CGDcEventShareParser;

/**
 * 空实现（不做任何处理）
 */
public final class DcEventShareCallbacks {

    public static void dispatchResult(
            final CGDcEventShareParser.ResultListener listener,
            final int code,
            final String msg
    ) {
    }

    public static void dispatchEvent(
            final CGDcEventShareParser.ResultListener listener,
            final String destination,
            final String dataType,
            final String page,
            final String eventId,
            final String eventArgs
    ) {
    }
}
