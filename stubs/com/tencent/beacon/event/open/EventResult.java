// Stand-in for com.tencent.beacon.event.open.EventResult (skeleton)
package com.tencent.beacon.event.open;

public class EventResult {
}
