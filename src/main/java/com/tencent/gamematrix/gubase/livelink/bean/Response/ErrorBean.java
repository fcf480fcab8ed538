package com.tencent.gamematrix.gubase.livelink.bean.Response;

/**
 * Error handed to a live-link listener: a code and the message shown to the user.
 */
public class ErrorBean {

    public int code = 0;
    public String msg = "";

    public ErrorBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String toString() {
        return "ErrorBean{code=" + this.code + ", msg='" + this.msg + '\'' + '}';
    }
}
