/*
 * Forwards each ReportEvent from the reporting SDK to the Beacon reporter. The event's key and
 * params are copied into a BeaconEvent under a fixed app key, and its aging type is mapped to a
 * Beacon event type.
 */
package com.tencent.mirora.DaTongReport;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventType;
import com.tencent.qqlive.module.videoreport.common.EventAgingType;
import com.tencent.qqlive.module.videoreport.common.IReporter;
import com.tencent.qqlive.module.videoreport.common.ReportEvent;

public class DaTongReporter implements IReporter {
    @Override
    public void report(ReportEvent event) {
        // The SDK event key becomes the Beacon event code, and its params map is handed over as
        // the Beacon params.
        BeaconEvent beaconEvent = BeaconEvent.builder().withCode(event.getKey()).withParams(event.getParams())
                .withAppKey("YOUR_BEACON_APP_KEY")
                .withType(this.convertBeaconType(event.getType())).build();
        BeaconReport.getInstance().report(beaconEvent);
    }

    private EventType convertBeaconType(EventAgingType aging) {
        // Only REALTIME maps to EventType.REALTIME; any other aging value, including null (==
        // comparison does not throw), is sent as NORMAL.
        return aging == EventAgingType.REALTIME ? EventType.REALTIME : EventType.NORMAL;
    }
}
