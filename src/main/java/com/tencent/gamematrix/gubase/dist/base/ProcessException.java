/*
 * Runtime exception carrying an error code, a log message and a separate user-facing text, each
 * defaulting to unknown-error values.
 */
package com.tencent.gamematrix.gubase.dist.base;

public class ProcessException extends RuntimeException {
    //错误码
    private int errCode = -1;
    //错误message
    private String errMsg = "未知错误";
    //错误展示信息message
    private String errShow = "未知错误";

    public ProcessException(int code, String msg) {
        super(msg);
        this.errCode = code;
        this.errMsg = msg;
    }

    /**
     * The two-argument constructor above leaves errShow at its default text; this one sets it from
     * show.
     */
    public ProcessException(int code, String msg, String show) {
        super(msg);
        this.errCode = code;
        this.errMsg = msg;
        this.errShow = show;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrShow() {
        return errShow;
    }

    public void setErrShow(String errShow) {
        this.errShow = errShow;
    }

    /**
     * Returns the errMsg field, which both constructors set from msg.
     */
    @Override
    public String getMessage() {
        return errMsg;
    }

    /**
     * True for codes -20003 through -20001 inclusive: -20002 matches, while -20004 and -20000 do
     * not.
     */
    public boolean isMd5Error() {
        return errCode >= -20003 && errCode <= -20001;
    }

    public boolean isUrlEmptyError() {
        return errCode == -10004;
    }
}
