package com.tencent.mna.router.info;

/**
 * 路由器接口信息
 */
public interface RouterCallbacks {
    /**
     * Receives the router's raw response text; parsing is left to the implementer.
     */
    interface RouterCallback {
        /**
         * 访问结果
         *
         * @param response 响应数据
         */
        void onResult(String response);
    }

}
