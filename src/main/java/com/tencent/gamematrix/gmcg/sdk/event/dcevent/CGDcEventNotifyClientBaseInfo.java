/*
 * Builds the CGSDK_NOTIFY_CLIENT_EVENT payload that reports cloud device details and local phone
 * details. The constructor stores the cloud values once in an immutable CloudDeviceInfo.
 * generateDcEventDataToSend reads the phone values from system and global config on each call, so
 * repeated calls can differ if those values change. Nested builders assemble the objects from the
 * inside out. The innermost object is turned into a string before it is placed under data.event,
 * which gives double encoding.
 */
package com.tencent.gamematrix.gmcg.sdk.event.dcevent;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.base.helper.CGNestedJsonBuilder;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGSystemUtil;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;

import org.json.JSONObject;

/**
 * [ Sender ]
 * <p>
 * 发送云端设备参数、手机信息给云端
 *
 * <pre>
 *   {@code
 *   {
 *       "androidEvent": {
 *           "data": {
 *               "event": "{
 *                   \"content\": {
 *                       \"type\": \"base-info\",
 *                       \"cloudDeviceInfo\": {
 *                           \"cluster\": \"...\",
 *                           \"deviceID\": \"...\",
 *                           \"deviceType\": \"...\",
 *                           \"hardwareType\": \"...\"
 *                       },
 *                       \"clientInfo\": {
 *                           \"clientType\": \"APP\",
 *                           \"deviceInfo\": {
 *                               \"system\": \"...\",
 *                               \"platform\": \"android\" 或 \"windows\",
 *                               \"qimei36\": \"...\",
 *                               \"brand\": \"...\",
 *                               \"model\": \"...\"
 *                           }
 *                       }
 *                   },
 *                   \"name\": \"client-event-base-info\"
 *               }"
 *           },
 *           "cmd": "CGSDK_NOTIFY_CLIENT_EVENT"
 *       },
 *       "cmd": "CMD_ANDROID_EVENT"
 *   }
 * }
 * </pre>
 */
public class CGDcEventNotifyClientBaseInfo implements GmCgDcEventRequest {

    private static final String TAG = CGDcEventNotifyClientBaseInfo.class.getSimpleName();

    /**
     * Holds the constructor arguments and is the only instance state used by
     * generateDcEventDataToSend.
     */
    private final CloudDeviceInfo cloudDeviceInfo;

    public static class CloudDeviceInfo {
        private final String cluster;
        private final String deviceID;
        private final String deviceType;
        private final String hardwareType;
        /**
         * Public, unlike the string fields; it decides the platform value written into deviceInfo.
         */
        public final boolean transferWindowsPlatform;

        public CloudDeviceInfo(
            String cluster,
            String deviceID,
            String deviceType,
            String hardwareType,
            boolean transferWindowsPlatform) {

            this.cluster = cluster;
            this.deviceID = deviceID;
            this.deviceType = deviceType;
            this.hardwareType = hardwareType;
            this.transferWindowsPlatform = transferWindowsPlatform;
        }
    }

    public CGDcEventNotifyClientBaseInfo(
        String cluster,
        String deviceID,
        String deviceType,
        String hardwareType,
        boolean transferWindowsPlatform
    ) {
        cloudDeviceInfo = new CloudDeviceInfo(cluster, deviceID, deviceType, hardwareType, transferWindowsPlatform);
    }

    @Override
    public String provideDcEventCmd() {
        return "CGSDK_NOTIFY_CLIENT_EVENT";
    }

    @Override
    public String generateDcEventDataToSend() {
        // This local name shadows the field, which is why the field reads below use an explicit
        // this.
        JSONObject cloudDeviceInfo = new CGNestedJsonBuilder()
            .put("cluster", this.cloudDeviceInfo.cluster)
            .put("deviceID", this.cloudDeviceInfo.deviceID)
            .put("deviceType", this.cloudDeviceInfo.deviceType)
            .put("hardwareType", this.cloudDeviceInfo.hardwareType)
            .build();

        JSONObject deviceInfoJson = new CGNestedJsonBuilder()
            .put("system", CGSystemUtil.getAndroidVersionString())
            .put("platform", this.cloudDeviceInfo.transferWindowsPlatform ? "windows" : "android")
            .put("qimei36", CGGlbConfig.getQIMEI36())
            .put("brand", CGGlbConfig.getBuildBrand())
            .put("model", CGGlbConfig.getBuildModel())
            .build();

        JSONObject clientInfoJson = new CGNestedJsonBuilder()
            .put("clientType", "APP")
            .put("deviceInfo", deviceInfoJson)
            .build();


        // Each wrapUp moves the fields put so far under the given key, so this yields
        // {content:{type,cloudDeviceInfo,clientInfo},name}.
        JSONObject contentJson = new CGNestedJsonBuilder()
            .put("type", "base-info")
            .put("cloudDeviceInfo", cloudDeviceInfo)
            .put("clientInfo", clientInfoJson)
            .wrapUp("content", false)
            .put("name", "client-event-base-info")
            .build();

        JSONObject resultJson = new CGNestedJsonBuilder()
            .put("event", contentJson.toString())
            .wrapUp("data", false)
            .put("cmd", "CGSDK_NOTIFY_CLIENT_EVENT")
            .wrapUp("androidEvent", false)
            .put("cmd", "CMD_ANDROID_EVENT")
            .build();

        // The full payload, including qimei36, brand and model, is written to the debug log.
        CGLog.d(TAG, "generateDcEventDataToSend: " + resultJson.toString());

        return resultJson.toString();
    }
}
