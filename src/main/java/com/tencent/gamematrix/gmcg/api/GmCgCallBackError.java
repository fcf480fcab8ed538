/*
 * Holds a status code and message describing a callback failure.
 */
package com.tencent.gamematrix.gmcg.api;

public class GmCgCallBackError {
    private int status;

    private String message = "";

    private long timeStamp;

    public String getMessage() {
        return message;
    }

    public GmCgCallBackError(int status, String message) {
        this.status = status;
        this.message = message;
        this.timeStamp = System.currentTimeMillis();
    }

    /**
     * Defaults to status -1 and an empty message; unlike the other constructor it leaves timeStamp
     * at 0.
     */
    public GmCgCallBackError() {
        this.status = -1;
        this.message = "";
    }

    public int getStatus() {
        return status;
    }
}
