/*
 * Builds the shared JSON request body for the AI service subclasses and sends it. buildRequestJson
 * assembles the flow_info, user_info, device_info and app_info sections, and two private helpers
 * fill the last two from process-wide SDK singletons. Callers then add their own fields and pass
 * the object to sendRequest, which posts it as UTF-8 JSON and reports back only through the given
 * NetworkCallBack. No state is kept between calls, so each request reads device and app data
 * afresh.
 */
package com.tencent.ams.tangram.ai.service;

import android.content.Context;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.S2SSRequest;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ai.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * AI 服务基础类
 */
public abstract class AiServiceBase {


    /**
     * 构建请求报文JSON
     *
     * @param sourceId 上游来源
     * @param userInfo 用户信息
     * @return 结果JSON
     */
    public static JSONObject buildRequestJson(int sourceId, UserInfo userInfo) {
        JSONObject reqJsonObj = JsonUtil2.newJsonObject();
        JSONObject flowJsonObj = JsonUtil2.newJsonObject();
        JsonUtil2.put(flowJsonObj, "app_source", sourceId);
        JsonUtil2.put(reqJsonObj, "flow_info", flowJsonObj);

        JSONObject userJsonObj = JsonUtil2.newJsonObject();
        // A null userInfo still yields an empty user_info object rather than dropping the key, so
        // the body keeps the same four sections either way.
        if (userInfo != null) {
            JsonUtil2.put(userJsonObj, "appid", (Object) userInfo.getAppid());
            JsonUtil2.put(userJsonObj, "qq_openid", (Object) userInfo.getQqOpenid());
            JsonUtil2.put(userJsonObj, "wx_openid", (Object) userInfo.getWxOpenid());
        }
        JsonUtil2.put(reqJsonObj, "user_info", userJsonObj);

        //添加设备信息
        JSONObject deviceInfoJson = buildDeviceInfo();
        JsonUtil2.put(reqJsonObj, "device_info", deviceInfoJson);

        //添加应用信息
        JSONObject appInfoJson = buildAppInfo();
        JsonUtil2.put(reqJsonObj, "app_info", appInfoJson);
        return reqJsonObj;
    }

    /**
     * Fields are put one after another inside a single try, so if one lookup throws, the keys
     * already added stay and the rest are skipped. The package name is left out when no app
     * context is available.
     */
    private static JSONObject buildAppInfo() {
        JSONObject js = JsonUtil2.newJsonObject();
        try {
            Context context = GDTADManager.getInstance().getAppContext();
            if (context != null) {
                JsonUtil2.put(js, "app_package_name", (Object) context.getPackageName());
            }
            JsonUtil2.put(js, "app_name", (Object) GDTADManager.getInstance().getAppStatus().getAPPName());
            JsonUtil2.put(js, "app_version", (Object) GDTADManager.getInstance().getAppStatus().getAPPVersion());
            JsonUtil2.put(js, "sdk_version", (Object) SDKStatus.getIntegrationSDKVersion());
        } catch (Throwable e) {
            GDTLogger.e("AppInfo.makeJson error", e);
        }
        return js;
    }

    public static void sendRequest(String url, JSONObject jsonObject, NetworkCallBack callback) throws UnsupportedEncodingException {
        // The named-charset encoding is what can raise UnsupportedEncodingException, which callers
        // catch along with their other send errors.
        byte[] data = jsonObject.toString().getBytes("utf-8");
        Request request = new S2SSRequest(url, data, false);
        request.addHeader("Content-type", "application/json");
        // Submission returns nothing; the result arrives later through callback.onResponse or
        // callback.onException.
        NetworkClientImpl.getInstance().submit(request, callback);
    }

    private static JSONObject buildDeviceInfo() {
        JSONObject js = JsonUtil2.newJsonObject();
        try {
            JsonUtil2.put(js, "qimei36", (Object) PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getQImei36());
            // The pair's first element is sent as taid_ticket and its second as encrypted_oaid;
            // both are skipped when the API returns no pair.
            Pair<String, String> pair = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getTaidAndOaidTicket();
            if (pair != null) {
                JsonUtil2.put(js, "taid_ticket", (Object) pair.first);
                JsonUtil2.put(js, "encrypted_oaid", (Object) pair.second);
            }
            JsonUtil2.put(js, "os_type", 2);
            // Only a device type of 2 is labelled apad; every other returned value falls to
            // aphone.
            if (DensityUtil.getDeviceType(GDTADManager.getInstance().getAppContext()) == 2) {
                JsonUtil2.put(js, "pf", (Object) "apad");
            } else {
                JsonUtil2.put(js, "pf", (Object) "aphone");
            }
        } catch (Throwable e) {
            GDTLogger.e("DeviceInfo.makeJson error", e);
        }
        return js;
    }

}
