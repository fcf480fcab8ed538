/*
 * Decides whether a cloud-game device counts as a hang-play device: bot devices always match, and
 * other devices match only when their biz info parses to a config with iCloudType 3.
 */
package com.tencent.gamereva.zennorio;

import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;

public class HangDeviceMatcher implements GmCgApiServiceWrapper.GmCgDeviceInfoMatcher {
    @Override
    public boolean match(GmCgDeviceInfo deviceInfo) {
        if (deviceInfo.isBot()) {
            return true;
        }

        ZennoRioBizInfo zennoRioBizInfo = JsonUtil.fromJson2(deviceInfo.getBizInfo(), ZennoRioBizInfo.class);
        // A null parse result or a missing config means no match.
        if (zennoRioBizInfo == null || zennoRioBizInfo.getZennoRioConfig() == null) {
            return false;
        } else return zennoRioBizInfo.getZennoRioConfig().iCloudType == 3;
    }
}
