package com.tencent.gamermm.interfaze.comm;

/**
 * 统一的 Http 响应对象。<br/><br/>
 *
 * <pre><code>
 * int errCode: 错误码
 * String msg: 错误信息
 * E result: 结果体
 * long systemTime: 系统时间戳
 * String sn: 用来定位错误码的 sn 字符串
 * </code></pre>
 *
 */
public class HttpResp<E> {
    /**
     * Zero means success; ResponseConvert throws HttpRespError for any other value.
     */
    private int errCode;

    private String msg;

    private String sn;

    private long systemTime;

    private E result;

    /**
     * No-arg constructor lets the JSON parser fill the private fields; sn and systemTime are only
     * set that way.
     */
    public HttpResp() {
    }

    public HttpResp(int errCode, String msg, E result) {
        this.errCode = errCode;
        this.msg = msg;
        this.result = result;
    }


    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Zero when the server sent no timestamp or the response was built with the three-argument
     * constructor.
     */
    public long getSystemTimeStamp() {
        return systemTime;
    }

    public E getResult() {
        return result;
    }

    public String getSn() {
        return sn;
    }
}
