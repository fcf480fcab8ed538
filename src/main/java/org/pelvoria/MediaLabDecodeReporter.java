/*
 * Reports codec decode statistics as an analytics event. onDecodeStats wraps the caller's map in
 * an event record, adds device and client fields to it, logs the event JSON, and hands a JSON
 * request to the shared sender, whose listeners only log success or failure.
 */
package org.pelvoria;

import sdk.internal.core.common.support.DeviceInfo;
import sdk.internal.core.common.support.beacon.BeaconEvent;
import sdk.internal.core.common.support.http.NetError;
import sdk.internal.core.common.support.http.NetRequest;
import sdk.internal.core.common.support.http.NetResponse;
import sdk.internal.core.common.support.network.JsonNetRequest;
import sdk.internal.core.common.support.network.RequestSender;

import android.os.Build;

import com.tencent.gamematrix.xfcg.rtc.log.XfCgRtcLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MediaLabDecodeReporter implements MediaLabDecoder.Reporter{
    private static final String TAG = "MediaLabDecodeReporter";
    private static final String BEACON_REPORT_URL = "https://otheve.beacon.qq.com/analytics/v2_upload";
    private static final String MAIN_APP_KEY = "YOUR_BEACON_APP_KEY";

    @Override
    public void onDecodeStats(int mediaCodecType,
                              Map<String, String> decodeStats) {
        long now = System.currentTimeMillis();

        Map<String, Object> event = new HashMap<>();
        // The codec type is appended to a fixed prefix, so type 2 yields "EVENT_CODEC_DATA_2".
        event.put("eventCode", "EVENT_CODEC_DATA_" + mediaCodecType);
        event.put("eventTime",  String.valueOf(now));
        // The map object itself is stored, so the fields put below still appear in the event; this
        // also changes the caller's map, which must therefore accept puts.
        event.put("mapValue", decodeStats);

        decodeStats.put("client_sdk_version", "4.0.0.26042712.26042712");
        decodeStats.put("client_device_id", BeaconEvent.getDeviceId());
        decodeStats.put("client_sys_os", String.valueOf(Build.VERSION.SDK_INT));
        decodeStats.put("mobile_brand", DeviceInfo.getBrand());
        decodeStats.put("mobile_board", DeviceInfo.getBoard());
        decodeStats.put("mobile_model", DeviceInfo.getModel());
        decodeStats.put("mobile_hardware", DeviceInfo.getHardware());
        decodeStats.put("client_server_env", String.valueOf(DeviceInfo.getServerEnv()));
        decodeStats.put("client_biz_id", DeviceInfo.getBizId());
        decodeStats.put("client_biz_no", DeviceInfo.getBizNo());
        // The flag is "1" once the screen type has been set, otherwise "0".
        decodeStats.put("client_screen_type", (DeviceInfo.isScreenTypeSet()) ? "1" : "0");

        BeaconEvent beaconEvent = new BeaconEvent(MAIN_APP_KEY, event);
        // toJson is called again for the request, so the logged JSON and the sent JSON are built
        // separately.
        XfCgRtcLog.v(TAG, beaconEvent.toJson().toString());

        // The listeners only log, so a failed report is neither retried nor passed back to the
        // caller.
        NetRequest request = new JsonNetRequest(1, BEACON_REPORT_URL, beaconEvent.toJson(),
                new NetResponse.SuccessListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        XfCgRtcLog.v(TAG, "media lab decode event report success: " + response);
                    }
                },
                new NetResponse.FailureListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        XfCgRtcLog.e(TAG, "media lab decode event report failed: " + error);
                    }
                });

        // The tag reuses the timestamp from eventTime, e.g. "XfRtcStatsReporter@1234" for now =
        // 1234.
        request.setTag((Object) ("XfRtcStatsReporter@" + now));
        RequestSender.getInstance().send(request);
    }


}
