package com.tencent.gamermm.auth.platform.qq;

/**
 * Result callback for one QQ action; exactly one of the two methods fires per outcome.
 */
public interface IQQOpenCb {

    /**
     * 回调触发成功
     */
    void onQQActionOK();

    /**
     * 回调触发失败
     * @param errMsg 失败提示
     */
    void onQQActionFail(String errMsg);
}
