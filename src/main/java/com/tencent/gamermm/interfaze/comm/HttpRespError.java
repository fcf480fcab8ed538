/*
 * Unchecked exception carrying a failed request's error code, sn, url, method and request id. It
 * is built either from a parsed HttpResp or from a bare code and message. When built from an
 * HttpResp, it keeps that response so callers can pull out the typed result and a JSON report of
 * it.
 */
package com.tencent.gamermm.interfaze.comm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamermm.interfaze.GamerProvider;

/**
 * Http 响应错误
 *
 */
public class HttpRespError extends RuntimeException {

    private int errCode;
    private String sn;
    private String reportInfo;
    private String url;
    private String method;
    private String requestId;
    private HttpResp<?> httpResp;

    /**
     * Message, code and sn come from the response; reportInfo stays null because getReportInfo
     * serialises the kept response instead.
     */
    public HttpRespError(@NonNull final HttpResp<?> resp, String url, String method, String requestId) {
        super(resp.getMessage());
        this.httpResp = resp;
        this.errCode = resp.getErrCode();
        this.sn = resp.getSn();
        this.url = url;
        this.method = method;
        this.requestId = requestId;
    }

    public HttpRespError(int errCode, String msg, String url, String method, String requestId) {
        super(msg);
        this.errCode = errCode;
        this.url = url;
        this.method = method;
        this.requestId = requestId;
    }

    /**
     * A null or empty sn is stored as an empty string, while the five-argument constructor leaves
     * sn null.
     */
    public HttpRespError(int errCode, String msg, String url, String method, String requestId, String sn, String reportInfo) {
        this(errCode, msg, url, method, requestId);
        this.sn = TextUtils.isEmpty(sn) ? "" : sn;
        this.reportInfo = reportInfo;

    }


    public int getErrCode() {
        return errCode;
    }

    /**
     * The cast is unchecked, so a wrong T only fails at the caller's assignment; the method
     * returns null when the error was built without a response.
     */
    @Nullable
    public <T> T getResult() {
        if (httpResp != null && httpResp.getResult() != null) {
            return (T) httpResp.getResult();
        }
        return null;
    }

    public String getSn() {
        return sn;
    }

    /**
     * Preference order: the kept response serialised to JSON through the lib provider, then a
     * non-empty reportInfo, then the exception message.
     */
    public String getReportInfo() {
        return null != httpResp ? GamerProvider.provideLib().toJson(httpResp) :
                !TextUtils.isEmpty(reportInfo) ? reportInfo : getMessage();
    }

    /**
     * Unlike the other getters, a null url is turned into an empty string here.
     */
    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getMethod() {
        return method;
    }
}
