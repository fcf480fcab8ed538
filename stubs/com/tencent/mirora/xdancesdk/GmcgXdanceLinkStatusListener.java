// Stand-in for the Xdance SDK's link listener com.tencent.mirora.xdancesdk.GmcgXdanceLinkStatusListener:
// the callbacks CollectorModule implements.
package com.tencent.mirora.xdancesdk;

import com.tencent.mirora.xdancesdk.model.CgXdanceAiServerAddress;

public interface GmcgXdanceLinkStatusListener {

    void prepareToUserCloudDecoded();

    void prepareToUseLocalDecoded();

    void onAiserverAddressQueryError(GmCgXdanceError error);

    void onProgressChange(CgXdanceAiServerAddress.CgXdancePercent percent);

    void onError(GmCgXdanceError error);

    void onPoseDetected(boolean detected);
}
