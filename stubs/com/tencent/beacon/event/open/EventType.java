// Stand-in for com.tencent.beacon.event.open.EventType (skeleton)
package com.tencent.beacon.event.open;

public class EventType {
}
