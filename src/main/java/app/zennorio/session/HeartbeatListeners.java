package app.zennorio.session;

/**
 * 心跳监听器相关的静态方法。
 */
public final class HeartbeatListeners {

    /**
     * 当前为空实现。
     */
    public static void attachListener(ZennoRioHeartbeater.HeartbeatListener listener) {
    }
}
