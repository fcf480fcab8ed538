package com.tencent.gamerevacommon.framework.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamerevacommon.framework.IModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;

import java.util.Map;

/**
 * 请求框架协议
 */
public interface IRequest<T> extends IModule {

    /**
     * 请求结果中http请求错误码
     */
    public static final int NET_ERRORCODE_NO_REASON = 1;//请求失败，网络错误码未知


    /**
     * @param url    请求路径
     * @param header 请求头数据
     * @param param  请求参数
     * @param cb     请求回调
     */
    void get(@NonNull String url, @Nullable Map<String, String> header, @Nullable Map<String, Object> param, @Nullable ITVCallBack<T> cb);

    /**
     * @param url    请求路径
     * @param header 请求头
     * @param param  请求参数
     * @param cb     回调
     */
    void post(@NonNull String url, @Nullable Map<String, String> header, @Nullable Map<String, Object> param, @Nullable ITVCallBack<T> cb);
}
