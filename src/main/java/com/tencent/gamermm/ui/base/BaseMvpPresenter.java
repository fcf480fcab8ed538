package com.tencent.gamermm.ui.base;

/**
 * description :页面的数据层通知页面层进行更新 等
 */
public interface BaseMvpPresenter {

    /**
     * 绑定页面更新展示类和页面数据的通知类
     */
    void connect(BaseMvpView baseMvpView, BaseMvpModel baseModel);

    /**
     * 订阅依赖
     */
    void subscribe();

    /**
     * 取消页面所有订阅，进行资源释放
     */
    void unsubscribe();
}
