/*
 * Requests creative information for ad positions from a remote AI service and reports the result
 * through an AiCallbackWrapper. getCreativeInfo builds the common body from AiServiceBase, adds
 * the request's pos_infos, and sends it. The reply is then checked in order: HTTP status first,
 * then the body's ret_code, then the pos_infos list. Each outcome ends in onCreativeSuccess or
 * onCreativeFailed, except a null response from the network layer, which reports nothing.
 */
package com.tencent.ams.tangram.ai.service;

import static com.tencent.ams.tangram.ai.service.RetCode.EXCEPTION_MAKE_REQ;
import static com.tencent.ams.tangram.ai.service.RetCode.EXCEPTION_RESPONSE_EMPTY;
import static com.tencent.ams.tangram.ai.service.RetCode.NETWORK_EXCEPTION;
import static com.tencent.ams.tangram.ai.service.RetCode.RET_CODE_UNKNOWN;

import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ai.cr.CreativeInfoRequest;
import com.qq.e.tg.ai.cr.CreativeInfoResponse;
import com.tencent.ams.tangram.ai.AiCallbackWrapper;

import java.util.List;

import org.json.JSONObject;

/**
 * 创意模块服务类
 */

public class CreativeInfoService extends AiServiceBase {

    /**
     * 获取创意信息
     *
     * @param request  创意服务请求对象
     * @param callback 创意服务回调
     */
    public static void getCreativeInfo(final CreativeInfoRequest request, final AiCallbackWrapper callback) {
        // Missing arguments are only logged; with no callback there is nowhere to report the
        // failure.
        if (request == null || callback == null) {
            GDTLogger.i("AICreativeService  req or callback is null");
            return;
        }

        JSONObject reqJsonObj = JsonUtil2.newJsonObject();
        // If building the body throws, the error is logged and the request is still sent with
        // whatever reqJsonObj held at that point, possibly the empty object created above.
        try {
            //业务参数
            reqJsonObj = buildRequestJson(request.getSourceId(), request.getUserInfo());

            JsonUtil2.put(reqJsonObj, "pos_infos", request.getAdInfos());
        } catch (Throwable e) {
            GDTLogger.e("AICreativeService getCreativeInfo error", e);
        }


        NetworkCallBack callbackNet = new NetworkCallBack() {
            @Override
            public void onResponse(Request request, Response response) {
                if (response == null) {
                    return;
                }
                int statusCode = response.getStatusCode();
                GDTLogger.i("AICreativeService get status code = " + statusCode);
                // Any status other than 200 is reported with the HTTP status itself as the error
                // code; for example, 404 becomes onCreativeFailed(404, "error http status code").
                if (statusCode == 200) {
                    String respStr = "";
                    try {
                        respStr = response.getStringContent();
                    } catch (Throwable e) {
                        GDTLogger.e("AICreativeService getCreativeInfo error", e);
                    }
                    GDTLogger.i("AICreativeService get respStr = " + respStr);
                    // A body that could not be read leaves respStr empty, so read errors and truly
                    // empty bodies both end as EXCEPTION_RESPONSE_EMPTY (code 11).
                    if (TextUtils.isEmpty(respStr)) {
                        callback.onCreativeFailed(EXCEPTION_RESPONSE_EMPTY.getCode(), EXCEPTION_RESPONSE_EMPTY.getDescription());
                    } else {
                        JSONObject jsonObject = JsonUtil2.parseJsonObject(respStr);
                        int retCode = JsonUtil2.getInt(jsonObject, "ret_code");
                        if (retCode != 0) {
                            //以下错误码，会返回errCode错误码和msg描述错误信息
                            RetCode errCode = RetCode.fromCode(retCode);
                            // Both branches pass on the server's own number; only the text
                            // differs. A ret_code of 4 gets its enum description, while 42 gets
                            // "undefined ret code", and so does -999, because fromCode returns
                            // RET_CODE_UNKNOWN itself for it.
                            if (errCode != RET_CODE_UNKNOWN) {
                                callback.onCreativeFailed(errCode.getCode(), errCode.getDescription());
                            } else {
                                callback.onCreativeFailed(retCode, "undefined ret code");
                            }
                        } else {

                            String msg = JsonUtil2.getString(jsonObject, "ret_msg");
                            // Success carries ret_code 0, the ret_msg text, and pos_infos
                            // converted to a list of strings.
                            List<String> posInfos = JsonArrayUtil.toStringList(JsonUtil2.getArray(jsonObject, "pos_infos"));
                            callback.onCreativeSuccess(new CreativeInfoResponse(retCode, msg, posInfos));
                        }
                    }
                } else {
                    callback.onCreativeFailed(statusCode, "error http status code");
                }
            }

            @Override
            public void onException(Exception e) {
                // Every transport exception collapses to NETWORK_EXCEPTION (code 12); the
                // exception itself is neither logged nor passed on.
                callback.onCreativeFailed(NETWORK_EXCEPTION.getCode(), NETWORK_EXCEPTION.getDescription());
            }
        };
        try {
            GDTLogger.i("AICreativeService reqJson: \n" + reqJsonObj.toString());
            // 网络请求由GDT内网络库模块完成
            String url = SettingsManager.getString(null, "aiCreativeServiceUrl", "https://ai.service.example/dot_ad/get_ad_creative_info");
            GDTLogger.i("AICreativeService url: \n" + url);
            sendRequest(url, reqJsonObj, callbackNet);
        } catch (Throwable e) {
            GDTLogger.e("AICreativeService response error: ", e);
            callback.onCreativeFailed(EXCEPTION_MAKE_REQ.getCode(), EXCEPTION_MAKE_REQ.getDescription());
        }
    }
}
