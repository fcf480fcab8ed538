/*
 * Base RxJava subscriber for platform requests that leaves onNext to subclasses and sends every
 * non-null failure to one of two callbacks. onError logs the throwable, then splits on its type.
 * An HttpRespError, as thrown by ResponseConvert, is routed by its error code. Any other throwable
 * is first mapped to a NetworkError code from its exception class. Subclasses override
 * onLogicError and onNetworkError to react. The defaults only log, and the showToast flag from the
 * constructor gates only the onLogicError log.
 */
package com.tencent.xfcg.biz.util.network;

import android.os.Looper;

import com.tencent.gamematrix.gubase.util.LocalBus.NetWorkLiveData;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.xfcg.core.util.CGLog;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Subscriber;

/**
 * 这是平台的网络请求的公共订阅器
 */
public abstract class CommonRespSubscriber<T> extends Subscriber<T> {

    private static final String TAG = CommonRespSubscriber.class.getSimpleName();

    /**
     * Defaults to true; only onLogicError reads it.
     */
    private boolean mShowToast = true;

    public CommonRespSubscriber() {
    }

    public CommonRespSubscriber(boolean showToast) {
        this.mShowToast = showToast;
    }

    /**
     * 逻辑异常
     *
     * @param e 异常
     */
    protected void onLogicError(HttpRespError e) {
        if (mShowToast && e != null) {
            Looper.myLooper();
            Looper.getMainLooper();
            CGLog.e("ufo", "url: " + e.getUrl() + " message: " + e.getMessage() + " sn: " + e.getSn());
        }
    }

    /**
     * 网络异常
     *
     * @param e 异常
     */
    protected void onNetworkError(Throwable e, int errCode) {
        Looper.myLooper();
        Looper.getMainLooper();
        if (e instanceof HttpRespError) {
            HttpRespError httpRespError = (HttpRespError) e;
            CGLog.e("ufo", "url: " + httpRespError.getUrl() + " message: " + e.getMessage() + " sn: " + httpRespError.getSn(), e);
        } else {
            CGLog.e("ufo", "message: " + e.getMessage(), e);
        }
    }

    private String getErrorMessage(HttpRespError error) {
        return error.getMessage();
    }

    @Override
    public void onError(Throwable e) {
        // A null throwable is logged and dropped, so neither callback runs.
        if (null == e) {
            CGLog.e(TAG, "e is null!");
            return;
        }
        CGLog.e("comm", StringUtil.getStackTrace(e), e);
        e.getMessage();
        int errCode;
        if (e instanceof HttpRespError) {
            CGLog.e(TAG, "HttpRespError \u7c7b\u578b\u9519\u8bef");
            HttpRespError httpRespError = (HttpRespError) e;
            // Codes in COMMON_SERVER_ERROR, e.g. -28, are broadcast through NetWorkLiveData
            // whichever callback follows.
            if (COMMON_SERVER_ERROR.contains(httpRespError.getErrCode())) {
                NetWorkLiveData.get().postValue(httpRespError.getErrCode());
            }
            httpRespError.getUrl();
            httpRespError.getReportInfo();
            errCode = httpRespError.getErrCode();
            // Codes 400 to 599 are the HTTP statuses ResponseConvert wraps, so they count as
            // network errors. Server codes such as -28 and NetworkError values such as -60001 fall
            // outside this band and go to onLogicError.
            if (errCode >= 400 && errCode < 600) {
                onNetworkError(e, errCode);
            } else {
                onLogicError(httpRespError);
            }
        } else {
            CGLog.e(TAG, "\u7f51\u7edc\u5f02\u5e38\u7c7b\u578b: " + e.getClass());

            // Order matters: UnknownHostException, SocketException, SocketTimeoutException,
            // ProtocolException and UnknownServiceException are all IOExceptions. The IOException
            // test must therefore come after them, or every one of them would map to
            // NetworkError.IO. For example, an UnknownHostException becomes -60003.
            if (e instanceof HttpException) {
                CGLog.e("ufo", e.getMessage(), e);
                Response response = ((HttpException) e).response();
                if (null != response) {
                    response.raw().request().url().toString();
                    response.toString();
                }
                errCode = NetworkError.Okhttp;
            } else if (e instanceof UnknownHostException) {
                errCode = NetworkError.UnknownHost;
            } else if (e instanceof SocketException) {
                errCode = NetworkError.Socket;
            } else if (e instanceof SocketTimeoutException) {
                errCode = NetworkError.SocketTimeout;
            } else if (e instanceof ProtocolException) {
                errCode = NetworkError.Protocol;
            } else if (e instanceof UnknownServiceException) {
                errCode = NetworkError.UnknownService;
            } else if (e instanceof IOException) {
                errCode = NetworkError.IO;
            } else {
                errCode = NetworkError.Other;
            }

            onNetworkError(e, errCode);
        }
    }

    /**
     * Nothing to do on completion; results arrive through the subclass's onNext.
     */
    @Override
    public void onCompleted() {

    }

    /**
     * 服务端通用错误码，出现时通过 NetWorkLiveData 广播
     */
    private static final List<Integer> COMMON_SERVER_ERROR = new ArrayList<>(Arrays.asList(-11, -24, -28, -34, -36, -126, -404, -73, -110));
    /**
     * 与登录相关的错误码
     */
    protected static final List<Integer> COMMON_LOGIN_ERROR = new ArrayList<>(Arrays.asList(-28, -126, -110));
}
