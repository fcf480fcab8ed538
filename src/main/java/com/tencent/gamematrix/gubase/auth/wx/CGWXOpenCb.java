/*
 * Callback contract reporting a WeChat action's success description or its failure code and
 * message.
 */
package com.tencent.gamematrix.gubase.auth.wx;

public interface CGWXOpenCb {

    void onWXActionOk(String desc);

    void onWXActionFail(int errCode, String errMsg);
}
