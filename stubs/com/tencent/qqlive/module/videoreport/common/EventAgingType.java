// Stand-in for the DT report SDK's (com.tencent.qqlive.module.videoreport) event aging: a real-time
// event is sent at once, a normal one in the next batch.
package com.tencent.qqlive.module.videoreport.common;

public enum EventAgingType {
    NORMAL,
    REALTIME
}
