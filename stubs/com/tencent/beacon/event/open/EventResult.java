// Stand-in for the Beacon analytics SDK's com.tencent.beacon.event.open.EventResult: what became of a
// reported event.
package com.tencent.beacon.event.open;

public class EventResult {

    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_DROPPED = 1;

    public final long eventID;
    public final int errorCode;
    public final String errMsg;

    public EventResult(long eventID, int errorCode, String errMsg) {
        this.eventID = eventID;
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }
}
