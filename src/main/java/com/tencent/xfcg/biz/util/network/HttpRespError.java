/*
 * Unchecked exception carrying a request's error code, URL, method and request id, thrown by
 * ResponseConvert and unpacked by CommonRespSubscriber.onError. Being a RuntimeException, it can
 * leave an Rx mapping function without a throws clause.
 */
package com.tencent.xfcg.biz.util.network;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

public class HttpRespError extends RuntimeException {
    private int errCode;
    private String url;
    private String method;
    private String sn;
    private String requestId;
    private HttpResp<?> httpResp;
    private String reportInfo;

    /**
     * Leaves sn and reportInfo null; ResponseConvert uses it for HTTP status and body-reading
     * failures.
     */
    public HttpRespError(int errorCode, String message, String url, String method, String requestId) {
        super(message);
        this.errCode = errorCode;
        this.url = url;
        this.method = method;
        this.requestId = requestId;
    }

    public HttpRespError(int errorCode, String message, String url, String method, String requestId, String sn, String reportInfo) {
        this(errorCode, message, url, method, requestId);
        // Null or empty sn is stored as an empty string, so getSn returns non-null for this
        // constructor.
        if (TextUtils.isEmpty(sn)) {
            this.sn = "";
        } else {
            this.sn = sn;
        }
        this.reportInfo = reportInfo;
    }

    /**
     * Keeps the whole envelope so getResult and getReportInfo can use it; httpResp must not be
     * null.
     */
    public HttpRespError(HttpResp<?> httpResp, String url, String method, String requestId) {
        super(httpResp.getMessage());
        this.httpResp = httpResp;
        this.errCode = httpResp.getErrCode();
        this.sn = httpResp.getSn();
        this.url = url;
        this.method = method;
        this.requestId = requestId;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getMethod() {
        return method;
    }

    public String getSn() {
        return sn;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Unchecked cast to whatever type the caller expects; a wrong type fails at the caller's use,
     * not here.
     */
    public <T> T getResult() {
        if (httpResp == null || httpResp.getResult() == null) {
            return null;
        }

        return (T) httpResp.getResult();
    }

    /**
     * Prefers the full envelope as JSON, then the explicit reportInfo, then the exception message.
     */
    public String getReportInfo() {
        if (httpResp != null) {
            return JsonUtil.toJson(httpResp);
        } else if (!TextUtils.isEmpty(reportInfo)) {
            return reportInfo;
        } else {
            return getMessage();
        }
    }
}
