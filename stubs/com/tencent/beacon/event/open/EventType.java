// Stand-in for the Beacon analytics SDK's com.tencent.beacon.event.open.EventType: how soon an event
// is to be sent.
package com.tencent.beacon.event.open;

public enum EventType {
    NORMAL,
    REALTIME
}
