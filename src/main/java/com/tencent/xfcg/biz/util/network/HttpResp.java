/*
 * Envelope that ResponseConvert expects each response body to deserialize into. errCode 0 marks
 * success, and only then is result handed on. sn and systemTime are set by no constructor, only by
 * deserialization.
 */
package com.tencent.xfcg.biz.util.network;

public class HttpResp<T> {

    private int errCode;
    private String msg;
    private T result;
    private String sn;
    private long systemTime;

    public HttpResp() {

    }

    public HttpResp(int errorCode, String errorMessage, T result) {
        this.errCode = errorCode;
        this.msg = errorMessage;
        this.result = result;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public String getSn() {
        return sn;
    }

    public long getSystemTimeStamp() {
        return systemTime;
    }
}
