/*
 * Decides whether a cloud device qualifies for this session. A bot device always matches. Any
 * other device matches only when its biz info JSON parses and its config has iCloudType 3.
 */
package app.zennorio.session;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;

//选择云游戏设备的匹配规则
public class CloudDeviceMatcher implements GmCgApiServiceWrapper.GmCgDeviceInfoMatcher {
    @Override
    public boolean match(GmCgDeviceInfo deviceInfo) {
        if (deviceInfo.isBot()) {
            return true; // 机器人设备直接匹配
        }
        ZennoRioBizInfo zennoRioBizInfo = JsonUtil.fromJson2(deviceInfo.getBizInfo(), ZennoRioBizInfo.class);
        // A parse failure or a missing config leaves zennoRioBizInfo or its config null, and the
        // device is then rejected.
        if (zennoRioBizInfo != null && zennoRioBizInfo.getZennoRioConfig() != null)
            return zennoRioBizInfo.getZennoRioConfig().iCloudType == 3;
        return false;
    }
}
