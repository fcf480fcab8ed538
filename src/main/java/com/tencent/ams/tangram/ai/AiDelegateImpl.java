/*
 * Entry points for the dot and creative AI services. Each drops null input silently, fails the
 * callback at once with the DISABLE code when its settings switch is off, and otherwise wraps the
 * callback in an AiCallbackWrapper, whose timeout timer starts immediately, before handing the
 * request to the service.
 */
package com.tencent.ams.tangram.ai;

import com.qq.e.comm.pi.IAIDelegate;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ai.cr.CreativeInfoRequest;
import com.qq.e.tg.ai.cr.ICreativeServiceCallback;
import com.qq.e.tg.ai.dot.DotInfoRequest;
import com.qq.e.tg.ai.dot.IDotServiceCallback;
import com.tencent.ams.tangram.ai.service.CreativeInfoService;
import com.tencent.ams.tangram.ai.service.DotInfoService;
import com.tencent.ams.tangram.ai.service.RetCode;

public class AiDelegateImpl implements IAIDelegate {

    @Override
    public void startAIDotService(final DotInfoRequest req, IDotServiceCallback callback) {
        // With a null request or callback nothing is reported to the caller; the call only logs
        // and returns.
        if (req == null || callback == null) {
            GDTLogger.i("startAIDotService req or callback is null");
            return;
        }
        // 开关关闭，直接return
        if (!SettingsManager.isEnabled("enableStartAiDotService", 1, 1)) {
            GDTLogger.i("startAIDotService switch closed");
            callback.onFailed(RetCode.DISABLE.getCode(), "startAIDotService switch closed");
            return;
        }
        // The wrapper is built before the service call, so the timeout window includes the time
        // the service takes to start the request.
        DotInfoService.getDotInfo(req, new AiCallbackWrapper(callback));
    }

    @Override
    public void startCreationService(final CreativeInfoRequest req, ICreativeServiceCallback callback) {
        if (req == null || callback == null) {
            GDTLogger.i("startCreationService req or callback is null");
            return;
        }
        // A disabled switch calls the caller's callback directly, without a wrapper, so no timer
        // is started and no wrapper metrics are reported.
        if (!SettingsManager.isEnabled("enableStartAiCreativeService", 1, 1)) {
            GDTLogger.i("startCreationService switch closed");
            callback.onFailed(RetCode.DISABLE.getCode(), "startCreationService switch closed");
            return;
        }
        CreativeInfoService.getCreativeInfo(req, new AiCallbackWrapper(callback));
    }
}
