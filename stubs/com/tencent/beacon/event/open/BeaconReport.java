// Stand-in for com.tencent.beacon.event.open.BeaconReport (skeleton)
package com.tencent.beacon.event.open;

public class BeaconReport {
}
