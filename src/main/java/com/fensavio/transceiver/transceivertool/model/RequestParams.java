/*
 * Gathers identifiers and device details for one request and turns them into a flat JSON string.
 * The constructor copies values from the TransceiverManager singleton and from DeviceInfo once, so
 * later changes there do not reach an existing instance. toJson writes each field under a
 * lowercase key.
 */
package com.fensavio.transceiver.transceivertool.model;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.net.DeviceInfo;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;

public class RequestParams {
    /**
     * Filled from the manager's appId, not from a value named openid.
     */
    private String openid;
    private String xid;
    private String version;
    /**
     * Filled from the manager's packageName and sent under the key appid.
     */
    private String appId;
    /**
     * gameId and accessToken keep these initial values; nothing in the class assigns them again.
     */
    private String gameId = "0";
    private String scene;
    private String netProtType;
    private String netAccessType;
    private String accessToken = "";
    private String manufacturer;
    private String model;
    private String osVersion;


    public RequestParams(String sc) {
        scene = sc;
        openid = TransceiverManager.getInstance().appId;
        xid = TransceiverManager.getInstance().xid;
        version = TransceiverManager.getInstance().sdkVersion;
        appId = TransceiverManager.getInstance().packageName;
        // netProtType holds the manager's ipStackType value.
        netProtType = TransceiverManager.getInstance().ipStackType;
        netAccessType = TransceiverManager.getInstance().networkType;
        // manufacturer and model are filled from getManufacturer and getModel, osVersion from the
        // Android release.
        manufacturer = DeviceInfo.getInstance().getManufacturer();
        model = DeviceInfo.getInstance().getModel();
        osVersion = Build.VERSION.RELEASE;
    }

    /**
     * A null field is left out of the output, since JSONObject.put with a null value removes the
     * key; null is returned only if a put throws.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            json.put("openid", openid);
            json.put("xid", xid);
            json.put("appid", appId);
            json.put("netprottype", netProtType);
            json.put("netaccesstype", netAccessType);
            json.put("accesstoken", accessToken);
            json.put("gameid", gameId);
            json.put("scene", scene);
            json.put("manufacturer", manufacturer);
            json.put("model", model);
            json.put("osversion", osVersion);
        } catch (JSONException ex) {
            LogUtil2.logError("ENQSDK", ex.toString());
            return null;
        }
        return json.toString();
    }
}
