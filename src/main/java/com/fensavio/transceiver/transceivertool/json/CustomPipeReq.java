/*
 * Builds the JSON body for the custom pipe POST. The constructor snapshots device facts from Build
 * and DeviceInfoUtil, the caller's parameter map, and identifiers from the TransceiverManager
 * singleton. generatePostParam merges all of them into one JSON object string. The constructor
 * reads the singleton's app context, so the manager must be initialised before an instance is
 * created.
 */
package com.fensavio.transceiver.transceivertool.json;

import android.os.Build;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.util.DeviceInfoUtil;
import com.fensavio.transceiver.transceivertool.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPipeReq {
    private String brand;
    private String model;
    private String osVersion;
    private String osType;
    private String mobileType;
    private String isRoot;
    private HashMap<String,String> customData;
    private String appid;
    private String openid;
    private String xid;

    public CustomPipeReq(HashMap<String, String> requestParams) {
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.osVersion = Build.VERSION.RELEASE;
        this.osType = "android";
        this.mobileType = String.valueOf(DeviceInfoUtil.isRunningOnEmulator());
        this.isRoot = String.valueOf(DeviceInfoUtil.isRooted());

        // The map is kept by reference, so changes the caller makes before generatePostParam still
        // show up in the output.
        this.customData = requestParams;

        this.appid = TransceiverManager.getInstance().getAppContext().getPackageName();
        this.openid = TransceiverManager.getInstance().openid;
        this.xid = TransceiverManager.getInstance().xid;
    }

    public String generatePostParam() {
        JSONObject postParam = new JSONObject();

        try {
            // ostype is written before the custom data, so a custom key named ostype replaces it.
            // The device and id fields are written after both loops, so they win over any custom
            // key with the same name.
            postParam.put("ostype",this.osType);
            //只上报请求中的有效参数，isNull和getString成对使用
            JSONObject obj = new JSONObject(this.customData);
            Iterator iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if(!obj.isNull(key)) {
                    postParam.put(key,obj.getString(key));
                }
            }
            // Writes every map entry again with its raw value, including the ones the filtered
            // pass above skipped for being null.
            for (String key : this.customData.keySet()) {
                postParam.put(key,this.customData.get(key));
            }

            postParam.put("osversion",this.osVersion);
            postParam.put("brand",this.brand);
            postParam.put("model",this.model);
            postParam.put("mobiletype",this.mobileType);
            postParam.put("isroot",this.isRoot);

            postParam.put("openid", this.openid);
            postParam.put("xid", this.xid);
            postParam.put("appid", this.appid);

            postParam.put("netprottype", TransceiverManager.getInstance().netprottype);
            postParam.put("netaccesstype", TransceiverManager.getInstance().netaccesstype);
        } catch (JSONException e) {
            LogUtil.e("ENQSDK",e.toString());
            // Any JSONException discards the partial object, so the method returns null rather
            // than an incomplete body.
            postParam = null;
        }

        return postParam != null ? postParam.toString() : null;
    }
}
