// Stand-in for com.tencent.beacon.event.open.BeaconConfig (skeleton)
package com.tencent.beacon.event.open;

public class BeaconConfig {
}
