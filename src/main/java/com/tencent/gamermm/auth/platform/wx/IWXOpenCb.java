/*
 * Reports a WeChat request's result: a code on success, or an error code and message otherwise.
 */
package com.tencent.gamermm.auth.platform.wx;

public interface IWXOpenCb {
    void onWXActionOk(String code);

    void onWXActionFail(int errCode, String msg);
}
