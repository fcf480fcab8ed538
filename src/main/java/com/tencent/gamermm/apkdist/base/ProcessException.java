/*
 * Runtime exception carrying an integer code, a message that getMessage returns, and a separate
 * display text. The display text keeps its default placeholder unless the three-argument
 * constructor or setErrShow supplies one.
 */
package com.tencent.gamermm.apkdist.base;

public class ProcessException extends RuntimeException {
    /**
     * These defaults only survive for errShow, since both constructors overwrite the code and the
     * message.
     */
    private int errCode = -1;
    private String errMsg = "未知错误";
    private String errShow = "未知错误";

    public ProcessException(int errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public ProcessException(int errCode, String errMsg, String errShow) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.errShow = errShow;
    }

    public int getErrCode() {
        return errCode;
    }

    @Override
    public String getMessage() {
        return errMsg;
    }

    public String getErrShow() {
        return errShow;
    }

    public void setErrShow(String errShow) {
        this.errShow = errShow;
    }

    /**
     * The range is inclusive, so -20003, -20002 and -20001 all qualify.
     */
    public boolean isMd5Error() {
        return errCode >= -20003 && errCode <= -20001;
    }

    public boolean isUrlEmptyError() {
        return errCode == -10004;
    }
}
