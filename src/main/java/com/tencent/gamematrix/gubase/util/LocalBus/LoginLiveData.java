/*
 * Lazily created singleton bus of String events for the login flow. FRESH_DATA is the only event
 * string it defines.
 */
package com.tencent.gamematrix.gubase.util.LocalBus;

/**
 * 登陆事件相关的事件：
 *
 * 备注：
 * 1，LocalBus 仅用在同进程间的总线传输events，跨进程请用其他方式
 * 2，本页面提供静态接口，可根据业务添加流程事件，也可自行使用LiveData创建总线
 *
 */
public class LoginLiveData extends BaseLiveData<String> {

    public static final String FRESH_DATA = "FRESH_DATA";

    /**
     * The JVM builds DEFAULT_BUS once, when the holder is first touched by get, so every caller
     * shares one instance.
     */
    public static class StaticSingletonHolder {
        private static final LoginLiveData DEFAULT_BUS = new LoginLiveData();

        private StaticSingletonHolder() {}
    }

    public static LoginLiveData get() {
        return StaticSingletonHolder.DEFAULT_BUS;
    }

}
