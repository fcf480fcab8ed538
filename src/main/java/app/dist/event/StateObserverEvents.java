package app.dist.event;

import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.dist.controller.IStateObserver;

public final class StateObserverEvents {

    /**
     * @param stateObserver IStateObserver 实例
     * @param oldState      旧的 AppDistState 状态
     * @param newState      新的 AppDistState 状态
     * @param data          附加数据
     */
    public static void dispatchStateChange(IStateObserver stateObserver, AppDistState oldState, AppDistState newState, Object data) {
        // 空实现
    }
}
