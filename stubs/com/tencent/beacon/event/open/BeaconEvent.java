// Stand-in for com.tencent.beacon.event.open.BeaconEvent (skeleton)
package com.tencent.beacon.event.open;

public class BeaconEvent {
}
