/*
 * Keeps the process's OAID in a static field and fetches it through DeviceTokenHelper. requestOaid
 * registers the logging and device-info tools, then starts the lookup with a callback. That
 * callback writes either the OAID or an error code string into the field, saves a successful OAID
 * in preferences, and passes the value to DataReporter. loadOaid is the entry point: it applies
 * the cloud switch and the preference cache before it requests anything.
 */
package com.belmeno.mgpa.token.provider;

import com.belmeno.mgpa.token.DeviceDataKey;
import com.belmeno.mgpa.token.config.ConfigManager;
import com.belmeno.mgpa.token.report.DataReporter;
import com.belmeno.mgpa.token.devicetoken.DeviceTokenHelper;
import com.belmeno.mgpa.token.devicetoken.DeviceTokenResult;
import com.belmeno.mgpa.token.devicetoken.DeviceTokenType;
import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;
import com.belmeno.mgpa.token.file.AppContextHolder;
import com.belmeno.mgpa.token.file.DeviceInfoUtil;
import com.belmeno.mgpa.token.file.Logger2;
import com.belmeno.mgpa.token.file.PrefsUtils;

public class OaidProvider {
    /**
     * Starts as "-2" (WAITING_TO_GET); afterwards it holds either an OAID or a negative code
     * string.
     */
    private static String oaid = DeviceTokenResult.WAITING_TO_GET.getStrCode();

    /**
     * Returns its argument so a caller can assign the value and use it in one expression.
     */
    public static String setOaid(String oaid) {
        OaidProvider.oaid = oaid;
        return oaid;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void requestOaid() {
        final IDeviceTokenGetter.LogTool logTool = new IDeviceTokenGetter.LogTool() {
            @Override
            public void debug(String msg) {
                Logger2.debug(msg, new Object[0]);
            }

            @Override
            public void error(String msg) {
                Logger2.error(msg);
            }

            @Override
            public void print(String log) {
                Logger2.print(log);
            }
        };

        final IDeviceTokenGetter.OSTool osTool = new IDeviceTokenGetter.OSTool() {
            @Override
            public String getBrand() {
                return DeviceInfoUtil.getBrand();
            }

            @Override
            public String getManufacturer() {
                return DeviceInfoUtil.getManufacturer();
            }
        };

        final IDeviceTokenGetter oaidGetter = new IDeviceTokenGetter() {
            @Override
            public void onComplete(DeviceTokenResult result, String oaid) {
                // Only SUCCESS is saved to preferences. On failure the field gets the code, for
                // example "-15" after a bind failure, and nothing is written. DataReporter
                // receives whatever value is now in the field.
                if (result == DeviceTokenResult.SUCCESS) {
                    OaidProvider.setOaid(oaid);
                    PrefsUtils.putPref(DeviceTokenType.OAID.getIdType(), oaid);
                } else {
                    OaidProvider.setOaid(result.getStrCode());
                }
                DataReporter.setData(DeviceDataKey.OAID, getOaid());
            }
        };
        // Tools are registered first so they are already in place when getOAID detects the vendor.
        DeviceTokenHelper.registerTool(logTool, osTool);
        DeviceTokenHelper.getOAID(AppContextHolder.getContext(), oaidGetter);
    }

    public static String getCachedOaid() {
        return oaid;
    }

    /**
     * 云控关闭时返回错误码；本地没有缓存的OAID时发起获取并返回当前值.
     */
    public static String loadOaid() {
        // When the cloud config disables OAID, "-13" is returned without reading preferences or
        // starting a request.
        if (!ConfigManager.getInstance().config.oaidEnabled) {
            return DeviceTokenResult.CLOUD_IS_CLOSE.getStrCode();
        }

        String localOaid = PrefsUtils.getPref("OAID", null);
        // With no cached value, requestOaid starts the lookup and the current field is returned at
        // once, which is "-2" unless the callback has already run. DeviceTokenHelper lets only its
        // first request through, so later calls here return the field without a new lookup.
        if (localOaid == null) {
            requestOaid();
            localOaid = oaid;
        }
        return localOaid;
    }
}
