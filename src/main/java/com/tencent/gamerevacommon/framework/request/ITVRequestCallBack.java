/*
 * Turns a raw response string into a result object; a thrown exception means the parse failed.
 */
package com.tencent.gamerevacommon.framework.request;

import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

/**
 * 请求结果解析类
 */
public interface ITVRequestCallBack<T extends BaseRequestResult>{

    T success(String str) throws Exception;
}
