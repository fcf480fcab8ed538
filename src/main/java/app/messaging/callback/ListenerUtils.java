/*
 * Static helpers taking a MessageCallback; both methods have empty bodies and do nothing.
 */
package app.messaging.callback;

public final class ListenerUtils {
   
    public static void dispatchComplete(MessageCallback callback) {
    }

    public static void dispatch(MessageCallback callback, Object data, Object result) {
    }
}
