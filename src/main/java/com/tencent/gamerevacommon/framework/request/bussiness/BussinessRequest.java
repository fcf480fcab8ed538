/*
 * Base for business requests that turns a parsed BaseRequestResult, or an error, into a callback.
 * It also gives subclasses one shared Gson instance.
 */
package com.tencent.gamerevacommon.framework.request.bussiness;

import com.google.gson.Gson;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import io.reactivex.annotations.Nullable;

public class BussinessRequest {

    protected Gson mGson = new Gson();

    /**
     * 解析结果
     * @param back
     * @param result
     * @param <T>
     */
    protected <T extends BaseRequestResult> void resolveResult(@Nullable ITVCallBack<T> back, T result) {
        if (back == null) {
            return;
        }
        // Success needs a non-null result with errCode 0. Otherwise the callback gets an Error
        // with code -1 and a message naming either the null result or the received code, e.g.
        // errCode 1003 gives "result errcode is 1003".
        if(result != null && result.isErrCodeZero()){
            back.onSuccess(result);
        }else{
            back.onError(new com.tencent.gamerevacommon.framework.error.Error(-1, result == null ? "result is null" : "result errcode is " + result.getErrCode()));
        }
    }

    /**
     * 解析失败，错误回调给上层
     * @param back
     * @param e
     * @param <T>
     */
    protected <T extends BaseRequestResult> void resolveError(@Nullable ITVCallBack<T> back, com.tencent.gamerevacommon.framework.error.Error e) {
        // A null callback drops the error without any notice.
        if (back != null) {
            back.onError(e);
        }
    }

}
