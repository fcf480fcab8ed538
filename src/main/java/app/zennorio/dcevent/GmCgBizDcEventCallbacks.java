/*
 * Both static methods have empty bodies and ignore every argument. The listener is never invoked,
 * so callers get no result or event. A null listener makes no difference.
 */
package app.zennorio.dcevent;

import com.tencent.gamematrix.gubase.zennorio.dcevent.GmCgBizDcEventListener;

/**
 * 空实现（不做任何处理）
 */
public final class GmCgBizDcEventCallbacks {

    public static void dispatchResult(
            final GmCgBizDcEventListener listener,
            final int code,
            final String msg
    ) {
    }

    public static void dispatchEvent(
            final GmCgBizDcEventListener listener,
            final String destination,
            final String dataType,
            final String page,
            final String eventId,
            final String eventArgs
    ) {
    }
}
