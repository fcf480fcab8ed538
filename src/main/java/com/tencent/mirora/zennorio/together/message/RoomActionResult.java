/*
 * Outcome of a room action carrying a payload of any type. Success means errorCode 0 and nothing
 * else, so any Constants.Error code marks a failure.
 */
package com.tencent.mirora.zennorio.together.message;

public class RoomActionResult<T> {

    public int errorCode;
    public T data;
    public String message;

    public RoomActionResult(int code, T payload, String msg) {
        errorCode = code;
        data = payload;
        message = msg;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
