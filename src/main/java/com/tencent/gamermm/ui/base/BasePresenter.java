package com.tencent.gamermm.ui.base;

public interface BasePresenter {
    //订阅依赖
    void subscribe();
    //取消所有订阅，进行资源释放
    void unsubscribe();
}
