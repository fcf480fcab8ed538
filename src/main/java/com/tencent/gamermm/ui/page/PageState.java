package com.tencent.gamermm.ui.page;

public enum PageState {
    Init,           // 初始状态
    Loading,        // 加载中
    Normal,         // 正常
    Empty,          // 空列表
    ServerLogicError,   // 服务器业务错误
    NetworkError;       // 网络错误

    /**
     * Only Normal, Empty and ServerLogicError count as finished. Init, Loading and NetworkError do
     * not.
     */
    public boolean isFinished() {
        return this == Normal || this == Empty || this == ServerLogicError;
    }

    /** The page has had its answer: the same states as isFinished. */
    public boolean hasLoaded() {
        return isFinished();
    }
}
